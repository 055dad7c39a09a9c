/*
 * Boots the plugin, keeps its config file in step with the bundled default, and wires the score,
 * event, command and timed-task helpers together. onEnable runs a fixed order: start the update
 * check off the main thread, write and merge the config, hand the config to Role, build the
 * ScoreManager, start the ticking task, register listeners, then load stored scores. A second
 * listener is built and registered only when a specific companion plugin is present and enabled.
 * The update task stores its outcome in shared fields and reschedules itself on an interval read
 * from the config.
 */
package me.vellaVel.Humanity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin
{
	/**
	 * Tag put before every updater line sent in chat; it ends in gray so the text after it starts
	 * gray.
	 */
	String plname = ChatColor.GOLD+"["+ChatColor.DARK_AQUA+"Humanity"+ChatColor.GOLD+"]"+ChatColor.GRAY;
	ScoreManager scoreManager;
	TickingTasks tickingTasks = new TickingTasks();
	/**
	 * Built with this plugin when the plugin object is constructed, before onEnable runs.
	 */
	CmdHandler cmdHandler = new CmdHandler(this);
	Events events = new Events(this);
	/**
	 * Written from the asynchronous update task; updateMessage stays unset unless an update was
	 * downloaded or found.
	 */
	Updater.UpdateResult result;
	String updateMessage;
	
	CitizensEvents citizensEvents;
		
	
	private boolean isCitizensInstalled;
	
	@Override
	public void onEnable()
	{
		Plugin citizens = Bukkit.getPluginManager().getPlugin("Citizens");
		
		// True only if the plugin exists and is enabled at the moment this plugin enables; it is
		// not checked again later.
		this.isCitizensInstalled = citizens != null && Bukkit.getPluginManager().isPluginEnabled(citizens);
		
		Bukkit.getScheduler().runTaskAsynchronously(this, updateTask);
		
		// The config file must exist on disk before configCheck reads it, so the default is
		// written first.
		saveDefaultConfig();
				
		configCheck();
		// Role reads prefixes and commands through this static reference, so it is handed the
		// config after configCheck has reloaded it.
		Role.setConfig(getConfig());
		scoreManager = new ScoreManager(this);
		tickingTasks.startTask(this);
		Bukkit.getPluginManager().registerEvents(events, this);
		scoreManager.loadScores();
		
		if(this.isCitizensInstalled)
		{
			this.citizensEvents = new CitizensEvents(this);
			Bukkit.getPluginManager().registerEvents(citizensEvents, this);
		}
		
		try
		{
		    MetricsLite metrics = new MetricsLite(this);
		    metrics.start();
		} catch (IOException e) {	}
		
	}
	
	/**
	 * Appends to the on-disk config the parts of the bundled default whose keys the existing file
	 * lacks, leaving existing values untouched.
	 */
	void configCheck()
	{
		String def = FileTools.convertStreamToString(this.getResource("config.yml"));
		File c = new File(this.getDataFolder(),"config.yml");
		String orig = FileTools.read(c);
		//Collecting the parts of the default config that are missing from the existing config
		ArrayList<String> list = new ArrayList<String>();
		boolean blockOpen = false;
		for(String line:def.split("\n"))
		{
			// A default line counts as missing when the text before its first colon appears
			// nowhere in the existing file; a line reading "#-" (spaces ignored) also extends an
			// open block. Consecutive missing lines join into one block and any present line
			// closes it, so defaults "A: 1", "B: 2", "C: 3" against a file holding only "B" give
			// two blocks, "A: 1" and "C: 3".
			if(!orig.contains(line.split(":")[0])||(line.replaceAll(" ", "").equals("#-") && blockOpen))
			{
				if(blockOpen)
				{
					list.set(list.size()-1, list.get(list.size()-1)+"\n"+line);
				}
				else
				{
					blockOpen = true;
					list.add(line);
				}
			}
			else
			{
				blockOpen = false;
			}
		}
		//Collecting the missing parts that contain more than comments and blank lines
		ArrayList<String> qualified = new ArrayList<String>();
		for(String part:list)
		{
			for(String line:part.split("\n"))
			{
				// A block is kept only if some line in it is neither blank nor a comment, so
				// blocks of nothing but missing comments are not appended.
				if(!line.startsWith("#") && !line.startsWith(" *#") && !line.equals(""))
				{
					qualified.add(part);
					break;
				}
			}
		}
		for(String part:qualified)
		{
			// Kept blocks go to the end of the file after three newlines, not to their place in
			// the default layout.
			orig += "\n\n\n"+part;
		}
		
		FileTools.write(c, orig);
		// Reloads so getConfig returns the merged file.
		this.reloadConfig();
	}

	@Override
	public void onDisable()
	{
		// Cancelling first also stops the update task from rescheduling itself.
		getServer().getScheduler().cancelTasks(this);
		scoreManager.restoreScoreboard();
		scoreManager.clearNames();
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args)
	{
		// The command is always reported as handled, so Bukkit never falls back to printing a
		// usage message.
		cmdHandler.onCommand(sender, command, label, args);
	
		return true;
	}
	
	
	final Main pl = this;
	Runnable updateTask = new Runnable()
	{
		public void run()
		{
			// With updating disabled the task returns before the rescheduling at the end, so no
			// later checks run.
			if(!pl.getConfig().getBoolean("Updating.Enable"))
			{
				return;
			}
			Updater.UpdateType type = Updater.UpdateType.DEFAULT;
			if(!pl.getConfig().getBoolean("Updating.AutoDownload"))
			{
				type = Updater.UpdateType.NO_DOWNLOAD;
			}
			Updater updater = new Updater(pl,75499,pl.getFile(),type,false); 
			// Results other than the three handled below log nothing and leave updateMessage as it
			// was.
			result = updater.getResult();
			if(result.equals(Updater.UpdateResult.NO_UPDATE))
			{
				System.out.println("--------------- Humanity Updater ---------------");
				pl.getLogger().info("The plugin is up to date");
				System.out.println("------------------------------------------------");
			}
			else if(result.equals(Updater.UpdateResult.SUCCESS))
			{
				System.out.println("--------------- Humanity Updater ---------------");
				pl.getLogger().info("A new update has been downloaded and will be");
				pl.getLogger().info("used as soon as the server restarts/reloades");
				pl.getLogger().info("New Version: "+updater.getLatestName());
				pl.getLogger().info("Current Version: "+pl.getDescription().getName()+" "+pl.getDescription().getVersion());
				System.out.println("------------------------------------------------");
				updateMessage = 
				pl.plname+" A new version has been downloaded and will be\n"+
				pl.plname+" used as soon as the server restarts/reloades\n"+
				pl.plname+" New Version: "+ChatColor.GOLD+updater.getLatestName()+"\n"+
				pl.plname+" Current Version: "+ChatColor.GOLD+pl.getDescription().getName()+" "+pl.getDescription().getVersion();
			}
			else if(result.equals(Updater.UpdateResult.UPDATE_AVAILABLE))
			{
				System.out.println("--------------- Humanity Updater ---------------");
				pl.getLogger().info("A new version was found, but not downloaded");
				pl.getLogger().info("New Version: "+updater.getLatestName());
				pl.getLogger().info("Current Version: "+pl.getDescription().getName()+pl.getDescription().getVersion());
				pl.getLogger().info("Download link: "+updater.getLatestFileLink());
				System.out.println("------------------------------------------------");
				updateMessage = 
				pl.plname+" A new version was found, but "+ChatColor.GOLD+"not"+ChatColor.GRAY+" downloaded\n"+
				pl.plname+" New Version: "+ChatColor.GOLD+updater.getLatestName()+"\n"+
				pl.plname+" Current Version: "+ChatColor.GOLD+pl.getDescription().getName()+" "+pl.getDescription().getVersion()+"\n"+
				pl.plname+"Download link: "+ChatColor.GOLD+updater.getLatestFileLink();
			}
			long time = pl.getConfig().getLong("Updating.Interval");
			// The interval is in minutes and a server tick is a twentieth of a second, so 60
			// minutes becomes 60 × 1200 = 72000 ticks.
			time *= 20*60;//Converting minutes to ticks
			// Zero or a negative interval stops repetition; otherwise the task schedules itself
			// again off the main thread.
			if(time>0)
			{
				Bukkit.getScheduler().runTaskLaterAsynchronously(pl, this, time);
			}
		}
	};


	boolean isCitizensInstalled() 
	{
		return this.isCitizensInstalled;
	}
}
