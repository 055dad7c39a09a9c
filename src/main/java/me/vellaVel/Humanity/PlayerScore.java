/*
 * Holds one player's points, role and per-role kill counts, and moves the player between roles
 * when points cross thresholds read from the config. Every change is pushed to the shared static
 * ScoreManager, which must be set through setScoreManager before any instance is built, since the
 * constructors already call it. A role change runs the console commands configured for leaving the
 * old role, then those for entering the new one.
 */
package me.vellaVel.Humanity;

import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;

public class PlayerScore
{
	private UUID uuid;
	private int points;
	private Role role;
	private int totalKills = 0;
	private int banditKills = 0;
	private int survivorKills = 0;
	private int heroKills = 0;
	
	private static ScoreManager manager;
	
	PlayerScore(UUID uuid,int points,Role role,int TotalKills,int BanditKills,int SurvivorKills,int HeroKills)
	{
		// The delegated constructor notifies the manager before the kill counts below are
		// assigned.
		this(uuid,points,role);
		this.totalKills = TotalKills;
		this.banditKills = BanditKills;
		this.survivorKills = SurvivorKills;
		this.heroKills = HeroKills;
	}
	
	PlayerScore(UUID uuid,int points,Role role)
	{
		this.uuid = uuid;
		this.points = points;
		this.role = role;
		manager.updatePlayer(this,false);
		// Bukkit.getPlayer returns null for an offline player, and that null is passed on to
		// updateName.
		manager.updateName(Bukkit.getPlayer(uuid), this);
	}
	
	static void setScoreManager(ScoreManager sm)
	{
		manager = sm;
	}
	
	public int getTotalKills()
	{
		return totalKills;
	}
	public int getBanditKills()
	{
		return banditKills;
	}
	public int getSurvivorKills()
	{
		return survivorKills;
	}
	public int getHeroKills()
	{
		return heroKills;
	}
	public int getKills(Role role)
	{
		if(role.equals(Role.BANDIT))
		{
			return banditKills;
		}
		else if(role.equals(Role.SURVIVOR))
		{
			return survivorKills;
		}
		else if(role.equals(Role.HERO))
		{
			return heroKills;
		}
		return 0;
	}
	
	public void setKills(int kills,Role role)
	{
		if(role.equals(Role.BANDIT))
		{
			this.banditKills = kills;
		}
		else if(role.equals(Role.SURVIVOR))
		{
			this.survivorKills = kills;
		}
		else if(role.equals(Role.HERO))
		{
			this.heroKills = kills;
		}
		// The total is recomputed from the three counts, so it always equals their sum after a
		// call; the score is saved on every call.
		this.totalKills = banditKills + survivorKills +heroKills;
		manager.save();
	}
	
	void runCommands(Role oldR,Role newR)
	{
		String name = Bukkit.getOfflinePlayer(uuid).getName();
		for(String cmd:oldR.getCommandsFrom(name))
		{
			// An empty config value splits into a single empty string, which is skipped here
			// instead of being dispatched.
			if(!cmd.equals(""))
			{
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
			}
		}
		for(String cmd:newR.getCommandsTo(name))
		{
			if(!cmd.equals(""))
			{
				Bukkit.dispatchCommand(Bukkit.getConsoleSender(), cmd);
			}
		}
	}
	
	void setPoints(int points)
	{
		FileConfiguration c = manager.pl.getConfig();
		boolean roleChanged = false;
		// With Hero.Points 100 and Bandit.Points -100, a survivor set to 150 becomes a hero, one
		// set to -100 becomes a bandit, and one set to 0 stays a survivor.
		if(role.equals(Role.SURVIVOR))
		{
			Role newRole = null;
			if(points>=c.getInt("Hero.Points"))
			{
				newRole = Role.HERO;
				roleChanged = true;
			}
			else if(points<=c.getInt("Bandit.Points"))
			{
				newRole = Role.BANDIT;
				roleChanged = true;
			}
			if(roleChanged && newRole != null)
			{
				this.setRole(newRole);
			}
		}
		else if(role.equals(Role.BANDIT))
		{
			Role newRole = null;
			if(points>=c.getInt("Bandit.BackToSurvivor"))
			{
				newRole = Role.SURVIVOR;	
				roleChanged = true;
			}
			// The hero check runs after the survivor check, so a bandit reaching both thresholds
			// ends up a hero.
			if(points>=c.getInt("Hero.Points"))
			{
				newRole = Role.HERO;	
				roleChanged = true;
			}
			if(roleChanged&&newRole!=null)
			{
				this.setRole(newRole);
			}
		}
		else if(role.equals(Role.HERO))
		{
			Role newRole = null;
			if(points<c.getInt("Hero.BackToSurvivor"))
			{
				newRole = Role.SURVIVOR;	
				roleChanged = true;
			}
			// The bandit check likewise wins over the drop to survivor when points fall to or
			// below Bandit.Points.
			if(points<=c.getInt("Bandit.Points"))
			{
				newRole = Role.BANDIT;	
				roleChanged = true;
			}
			if(roleChanged&&newRole!=null)
			{
				this.setRole(newRole);
			}
		}
		
		// The role, and its commands, change before the new points are stored; the manager is told
		// whether the role changed.
		this.points = points;
		manager.updatePlayer(this,roleChanged);
		manager.save();
	}
	
	private void setRole(Role r)
	{
		this.runCommands(this.role, r);
		this.role = r;
	}
	
	int getPoints()
	{
		return points;
	}
	public UUID getUUID()
	{
		return uuid;
	}
	
	public Role getRole()
	{
		return role;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if(obj instanceof PlayerScore)
		{
			PlayerScore ps = (PlayerScore) obj;
			
			// Equality depends on the UUID alone.
			return ps.getUUID().equals(this.uuid);
		}
		return false;
	}
}
