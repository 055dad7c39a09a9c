/*
 * Defines the three roles and looks up each role's prefixes, prefix switch and transition commands
 * in a config shared through a static reference, which setConfig must fill before any lookup. Chat
 * and player prefixes turn ampersand codes into section-sign formatting codes. Each command value
 * is split on a separator, so one config entry can hold several commands for the player named.
 */
package me.vellaVel.Humanity;

import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;

enum Role
{
	BANDIT			,
	SURVIVOR			, 
	HERO						;
	
	static FileConfiguration c;
	static void setConfig(FileConfiguration config)
	{
		c = config;
	}
	
	static Role getFromString(String s)
	{
		// Takes a full role name or its first letter, ignoring case; any other text gives null.
		if(s.equalsIgnoreCase("bandit") || s.equalsIgnoreCase("b"))
		{
			return BANDIT;
		}
		else if(s.equalsIgnoreCase("hero") || s.equalsIgnoreCase("h"))
		{
			return HERO;
		}
		else if(s.equalsIgnoreCase("survivor") || s.equalsIgnoreCase("s"))
		{
			return SURVIVOR;
		}
		return null;
	}
	
	String getPlayerPrefix()
	{
		if(this.equals(BANDIT))
		{
			// Every ampersand becomes a section sign, so a configured "&a" turns into the
			// formatting code "§a".
			return c.getString("Bandit.PlayerPrefix").replaceAll("&", "§");
		}
		else if(this.equals(HERO))
		{
			return c.getString("Hero.PlayerPrefix").replaceAll("&", "§");
		}
		else if(this.equals(SURVIVOR))
		{
			return c.getString("Survivor.PlayerPrefix").replaceAll("&", "§");
		}
		return "";
	}
	String getChatPrefix()
	{
		if(this.equals(BANDIT))
		{
			return c.getString("Bandit.ChatPrefix").replaceAll("&", "§");
		}
		else if(this.equals(HERO))
		{
			return c.getString("Hero.ChatPrefix").replaceAll("&", "§");
		}
		else if(this.equals(SURVIVOR))
		{
			return c.getString("Survivor.ChatPrefix").replaceAll("&", "§");
		}
		return "";
	}
	
	String getStaticColorPrefix()
	{
		// Bandits get dark red, heroes green and survivors no colour; getNormalPrefix builds the
		// same values.
		String prefix = ChatColor.DARK_RED+"";
		if(this.equals(HERO))
		{
			prefix = ChatColor.GREEN+"";
		}
		if(this.equals(SURVIVOR))
		{
			prefix = "";
		}
		return prefix;
	}
	
	boolean getPrefixEnable()
	{
		if(this.equals(BANDIT))
		{
			return c.getBoolean("Bandit.PrefixEnable");
		}
		else if(this.equals(HERO))
		{
			return c.getBoolean("Hero.PrefixEnable");
		}
		else if(this.equals(SURVIVOR))
		{
			return c.getBoolean("Survivor.PrefixEnable");
		}
		return false;
	}
		
	String getNormalPrefix()
	{
		String prefix = ChatColor.DARK_RED+"";
		if(this.equals(HERO))
		{
			prefix = ChatColor.GREEN+"";
		}
		if(this.equals(SURVIVOR))
		{
			prefix = "";
		}
		return prefix;
	}
	
	String[] getCommandsTo(String playerName)
	{
		if(this.equals(BANDIT))
		{
			// "@player" is replaced by the name and the result split on "<NC>", so "say
			// @player<NC>heal @player" for name N gives "say N" and "heal N".
			return c.getString("Commands.ToBandit").replaceAll("@player", playerName).split("<NC>");
		}
		if(this.equals(SURVIVOR))
		{
			return c.getString("Commands.ToSurvivor").replaceAll("@player", playerName).split("<NC>");
		}
		if(this.equals(HERO))
		{
			return c.getString("Commands.ToHero").replaceAll("@player", playerName).split("<NC>");
		}
		return new String[0];
	}
	
	String[] getCommandsFrom(String playerName)
	{
		if(this.equals(BANDIT))
		{
			return c.getString("Commands.FromBandit").replaceAll("@player", playerName).split("<NC>");
		}
		if(this.equals(SURVIVOR))
		{
			return c.getString("Commands.FromSurvivor").replaceAll("@player", playerName).split("<NC>");
		}
		if(this.equals(HERO))
		{
			return c.getString("Commands.FromHero").replaceAll("@player", playerName).split("<NC>");
		}
		return new String[0];
	}

	static List<String> getDisabledWorls()
	{
		return c.getStringList("DisabledWorlds");
	}

	static int getDefaultPoints()
	{
		return c.getInt("Survivor.DefaultPoints");
	}
}
