/*
 * Runs one player's session of editing a path of steps: it saves the player's hotbar, adds,
 * inserts, moves between, deletes and plays steps, and shows the progress in the action bar. It
 * also builds three chest menus: the step menu, the path options menu and a paged overview of
 * every step. Every menu button runs a perform or adjust method and then rebuilds its menu, so the
 * values shown and the values the buttons hold stay current. The path object holds all step data
 * and the current step index. This class keeps only the hotbar copy, the default values for new
 * steps, and the particle helper that draws the path.
 */
package com.ah4.animotion.motion;

import com.ah4.animotion.compatibility.ABukkitVersion;
import com.ah4.animotion.compatibility.AMaterial;
import com.ah4.animotion.compatibility.AParticle;
import com.ah4.animotion.compatibility.AParticle113;
import com.ah4.animotion.compatibility.AParticle18;
import com.ah4.animotion.gui.AGuiBuilder;
import com.ah4.animotion.gui.AGuiSlot;
import com.ah4.animotion.util.AInformations;
import com.ah4.animotion.util.AItemBuilder;

import java.util.Arrays;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.ClickType;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Holds one player's edit session for one path; the constructor is package-private, so sessions
 * are created from within the motion package.
 */
public class APlayerEditMode {

	private Player player;
	/**
	 * Copy of hotbar slots 0 to 8, taken when the session starts and written back by
	 * restoreOldInventory.
	 */
	private ItemStack[] oldItems = new ItemStack[9];
	// store some quick variables that doesn't necessary need to be saved
	private String currentEditingAnm;
	// store the current animotion (path)
	private AEditPath path;
	/**
	 * Speed, delay and duration given to every step made by performNewStep or performInsertStep;
	 * the GUI "set as default" levers change them.
	 */
	private int defaultSpeed = 10;
	private int defaultDelay = 0;
	/**
	 * A duration of -1 means DEFAULT, both in ticksToSecondsText and in the step menu.
	 */
	private int defaultDuration = -1;
	/**
	 * Shared by all sessions and chosen once by init; it stays null until init runs, so
	 * updateParticles fails if it is called earlier.
	 */
	private static AParticle particleDisplay = null;
	/**
	 * Particles per block of distance between two steps; updateParticles multiplies the segment
	 * length by it.
	 */
	private final int PARTICLE_COUNT_PER_BLOCK = 5;

	/**
	 * Picks the particle helper for the running server: versions 1.8 to 1.12 get AParticle18, and
	 * every other version gets AParticle113.
	 */
	public static void init() {
		if (ABukkitVersion.isVersion("1.8", "1.9", "1.10", "1.11", "1.12"))
			particleDisplay = new AParticle18();
		else
			particleDisplay = new AParticle113();
	}

	APlayerEditMode(Player player, AEditPath path) {
		this.player = player;
		this.currentEditingAnm = path.getName();
		this.path = path;
		// The hotbar is read here, before any edit-mode items can be placed, so
		// restoreOldInventory can later put back what the player had.
		this.saveOldInventory();
	}

	private void saveOldInventory() {
		for (int i = 0; i < 9; i++)
			this.oldItems[i] = player.getInventory().getItem(i);
	}

	/**
	 * Writes the nine saved hotbar entries back into slots 0 to 8 and replaces whatever is there
	 * now.
	 */
	public void restoreOldInventory() {
		for (int i = 0; i < 9; i++)
			player.getInventory().setItem(i, oldItems[i]);
	}

	/**
	 * Turns the zero-based current index into the number shown to players: 0 when the path has no
	 * steps, otherwise index + 1, so index 2 shows as step 3. Several methods treat a result of 0
	 * as "no steps".
	 */
	private int getFixedStepId() {
		return path.getPath().size() == 0 ? 0 : path.getCurrentStepId() + 1;
	}

	public void updateActionBar() {
		AInformations.sendActionBar(player, "&e&lEDIT MODE &r&7[" + this.currentEditingAnm + "] | &a" + getFixedStepId()
				+ "/&f" + path.getPath().size() + " step");
	}

	public AEditPath getEditPath() {
		return this.path;
	}

	/**
	 * Appends a step at the given location, built from the session defaults; the duration is set
	 * apart from the constructor arguments.
	 */
	public void performNewStep(Location loc) {
		AStep newStep = new AStep(loc, defaultSpeed, defaultDelay);
		newStep.setDuration(defaultDuration);
		path.addNewStep(newStep);
		AInformations.message(player, "&aThe step has been added at your location.");
	}

	/**
	 * Builds a step the same way as performNewStep but gives it to the path's insertStep, which
	 * decides where it goes.
	 */
	public void performInsertStep(Location loc) {
		AStep newStep = new AStep(loc, defaultSpeed, defaultDelay);
		newStep.setDuration(defaultDuration);
		path.insertStep(newStep);
		AInformations.message(player, "&aThe step has been inserted at your location.");
	}

	public void performTeleport() {
		if (path.getCurrentStep() == null) {
			AInformations.message(player, "&cYou do not have any steps. &7Please create first one!");
			return;
		}
		player.teleport(path.getCurrentStep().getLocation());
		AInformations.message(player, "&aYou've been teleported to the current step.");
	}

	public void performSetLocation(Location location) {
		if (path.getCurrentStep() == null) {
			AInformations.message(player, "&cYou do not have any steps. &7Please create first one!");
			return;
		}
		path.getCurrentStep().setLocation(location);
		AInformations.message(player, "&aThe new location has been set.");
	}

	public void performDeleteStep() {
		if (path.getCurrentStep() == null) {
			AInformations.message(player, "&cYou do not have any steps. &7Please create first one!");
			return;
		}
		// The message is sent before deleteCurrentStep so that the number shown is still that of
		// the deleted step.
		AInformations.message(player, "&eThe step &f[" + getFixedStepId() + "] &ewill be deleted.");
		path.deleteCurrentStep();
	}

	private void displayStep() {
		AInformations.message(player, "&eYou're currently to the step " + getFixedStepId() + "!");
	}

	public void performGoFirstStep() {
		path.setCurrentStepId(0);
		displayStep();
	}

	/**
	 * Only moves the index by one; range handling for the new index is left to the path's
	 * setCurrentStepId, and the same holds for the other navigation methods.
	 */
	public void performGoPreviousStep() {
		path.setCurrentStepId(path.getCurrentStepId() - 1);
		displayStep();
	}

	public void performGoLastStep() {
		path.setCurrentStepId(path.getPath().size() - 1);
		displayStep();
	}

	public void performGoNextStep() {
		path.setCurrentStepId(path.getCurrentStepId() + 1);
		displayStep();
	}

	/**
	 * Plays only the segment that ends at the current step, so it needs at least two steps and a
	 * current index above 0. With current index 3 the call is subPath(2, 4), and the message reads
	 * "from steps 3 to 4".
	 */
	public void performPlay() {
		if (path.getPath().size() < 2 || path.getCurrentStepId() == 0) {
			AInformations.message(player, "&cTo play the an animotion, you have to be at least on the second step.");
			return;
		}
		int fromIndex = path.getCurrentStepId() - 1;
		int toIndex = path.getCurrentStepId();
		APlay.playPath(player, path.subPath(fromIndex, toIndex + 1));
		AInformations.message(player, "&bPlaying animotion: &efrom steps " + (fromIndex + 1) + " to " + (toIndex + 1));
		AInformations.message(player, "&7Click back with this item to stop the animation.");
	}

	/**
	 * Plays the whole path; one step gives nothing to move between, so fewer than two steps are
	 * refused.
	 */
	public void performPlayAll() {
		if (path.getPath().size() < 2) {
			AInformations.message(player, "&cTo play the an animotion, you must have at least 2 steps.");
			return;
		}
		APlay.playPath(player, path);
		AInformations.message(player, "&bPlaying the whole animotion! &7Enjoy");
		AInformations.message(player, "&7Click back with this item to stop the animation.");
	}

	public void performSave() {
		boolean saved = path.savePath();
		if (!saved)
			AInformations.message(player, "&4Unable to save this animotion. &7More details into console logs...");
		else
			AInformations.message(player,
					"&aAnimotion has been saved. &7You can now use it with /am play " + this.currentEditingAnm);
	}

	/**
	 * Takes the speed that the menu read when it was built, not a fresh value from the step; the
	 * menu is rebuilt after each click, so the next click sees the new speed.
	 */
	private void increaseSpeed(int currentSpeed) {
		path.getCurrentStep().setSpeed(currentSpeed + 1);
		AInformations.message(player, "&aSpeed has been increased ! &eStep &f#" + getFixedStepId()
				+ " &espeed is now &f" + (currentSpeed + 1) + "&e.");
	}

	private void decreaseSpeed(int currentSpeed) {
		// A speed of 1 is the lowest this button allows, so it stops here instead of writing 0.
		if (currentSpeed == 1) {
			AInformations.message(player, "&cYou cannot set speed to 0.");
			return;
		}
		path.getCurrentStep().setSpeed(currentSpeed - 1);
		AInformations.message(player, "&aSpeed has been decreased ! &eStep &f#" + getFixedStepId()
				+ " &espeed is now &f" + (currentSpeed - 1) + "&e.");
	}

	/**
	 * Sets the speed on indices from fromIndex up to but not including toIndex, and skips indices
	 * where the path returns no step. The message shows fromIndex + 1 and toIndex as step numbers:
	 * indices 1 to 3 (toIndex 4) read "step #2 to step #4". A speed below 1 is refused before any
	 * step changes.
	 */
	private void applySpeedTo(int fromIndex, int toIndex, int speed) {
		if (speed < 1) {
			AInformations.message(player, "&cYou cannot set speed to 0.");
			return;
		}
		for (int i = fromIndex; i < toIndex; i++) {
			AStep step = path.getStepAt(i);
			if (step != null)
				step.setSpeed(speed);
		}
		AInformations.message(player,
				"&aSpeeds have been applied from step &f#" + (fromIndex + 1) + " &ato step &f#" + toIndex + "&a!");
	}

	private void setDefaultSpeed(int speed) {
		if (speed < 1) {
			AInformations.message(player, "&cYou cannot set speed to 0.");
			return;
		}
		defaultSpeed = speed;
		AInformations.message(player, "&aThe default speed has been changed to &f" + speed);
	}

	/**
	 * Delay moves in steps of 10 ticks; the value passed in is the one the menu captured.
	 */
	private void increaseDelay(int currentDelay) {
		path.getCurrentStep().setDelay(currentDelay + 10);
		AInformations.message(player, "&aDelay has been increased ! &eStep &f#" + getFixedStepId()
				+ " &edelay is now &f" + (currentDelay + 10) + "&e.");
	}

	private void decreaseDelay(int currentDelay) {
		// A step that would make the delay negative is refused, so a delay of 5 stays 5 and is not
		// clamped to 0.
		if (currentDelay - 10 < 0) {
			AInformations.message(player, "&cYou cannot set delay to negative.");
			return;
		}
		path.getCurrentStep().setDelay(currentDelay - 10);
		AInformations.message(player, "&aDelay has been decreased ! &eStep &f#" + getFixedStepId()
				+ " &edelay is now &f" + (currentDelay - 10) + "&e.");
	}

	private void setDefaultDelay(int delay) {
		defaultDelay = delay;
		AInformations.message(player, "&aThe default delay has been changed to &f" + delay);
	}

	/**
	 * Integer division at 20 ticks per second, so 70 ticks shows as 3 and any remainder is
	 * dropped.
	 */
	private int ticksToSeconds(int ticks) {
		return ticks / 20;
	}

	/**
	 * Negative tick values read as "DEFAULT", the meaning of -1 for duration.
	 */
	private String ticksToSecondsText(int ticks) {
		return ticks < 0 ? "DEFAULT" : ticksToSeconds(ticks) + "sec";
	}

	/**
	 * Checks the step's own duration rather than the argument: from DEFAULT (-1) the first
	 * increase gives 0, and after that each click adds 60 ticks (3 seconds), so 0 becomes 60.
	 */
	private void increaseDuration(int currentDuration) {
		if (path.getCurrentStep().getDuration() < 0)
			path.getCurrentStep().setDuration(0);
		else
			path.getCurrentStep().setDuration(currentDuration + 60);
		AInformations.message(player, "&aDuration has been increased ! &eStep &f#" + getFixedStepId()
				+ " &eduration is now &f" + ticksToSecondsText(path.getCurrentStep().getDuration()) + "&e.");
	}

	/**
	 * Below 60 ticks the duration goes back to DEFAULT instead of a smaller number: 90 becomes 30,
	 * while 30 or 0 becomes -1. Further decreases from -1 are refused.
	 */
	private void decreaseDuration(int currentDuration) {
		if (currentDuration == -1) {
			AInformations.message(player, "&cYou cannot set duration to negative.");
			return;
		}
		if (currentDuration - 60 < 0)
			path.getCurrentStep().setDuration(-1);
		else
			path.getCurrentStep().setDuration(currentDuration - 60);
		AInformations.message(player, "&aDuration has been decreased ! &eStep &f#" + getFixedStepId()
				+ " &eduration is now &f" + ticksToSecondsText(path.getCurrentStep().getDuration()) + "&e.");
	}

	private void setDefaultDuration(int duration) {
		defaultDuration = duration;
		AInformations.message(player,
				"&aThe default duration has been changed to &f" + ticksToSecondsText(defaultDuration));
	}

	/**
	 * Builds a paper item that describes one step by index, with coordinates, yaw and pitch to
	 * four decimals plus speed and delay. An index with no step gives a placeholder paper, so
	 * callers can pass any index.
	 */
	private ItemStack getInfoItemForStep(int stepId) {
		AStep step = path.getStepAt(stepId);
		if (step == null)
			return AItemBuilder.getItemNamed(Material.PAPER, "&cThe step with this ID does not exist.");
		Location stepLoc = step.getLocation();
		int speed = step.getSpeed();
		int delay = step.getDelay();
		List<String> infoLores = Arrays.asList(
				"&7X: &8" + String.format("%.4f", stepLoc.getX()), "&7Y: &8" + String.format("%.4f", stepLoc.getY()),
				"&7Z: &8" + String.format("%.4f", stepLoc.getZ()),
				"&7Yaw: &8" + String.format("%.4f", stepLoc.getYaw()),
				"&7Pitch: &8" + String.format("%.4f", stepLoc.getPitch()), "&7Speed: &e" + speed,
				"&7Delay: &e" + delay, "&7Step type: &eDEFAULT");
		return AItemBuilder.getItemNamed(Material.PAPER, "&fStep #" + (stepId + 1), infoLores);
	}

	public void performOpenGUI() {
		// A fixed id of 0 means the path is empty; the menu reads the current step below and
		// cannot be built without one.
		if (getFixedStepId() == 0) {
			AInformations.message(player,
					"&cThe GUI cannot be open because you don't have any step. &7Create at least one to open it !");
			return;
		}
		// Six rows give slots 0 to 53. Row 0 holds the step info, navigation and links, row 1 is a
		// separator, and the rows below hold the speed, delay and duration columns.
		AGuiBuilder gui = new AGuiBuilder(player, 6, "§r§2Animotion §7[Step #" + getFixedStepId() + "]");

		// The index and values are read once here; the click handlers below capture them, which is
		// why each handler that changes a step rebuilds the menu.
		int currentStepId = path.getCurrentStepId();
		AStep currentStep = path.getCurrentStep();
		int speed = currentStep.getSpeed();
		int delay = currentStep.getDelay();

		ItemStack infoItem = getInfoItemForStep(currentStepId);

		gui.setSlot(new AGuiSlot(0, infoItem, false) {
			@Override
			public void onClick(ClickType clickType) {
			}
		});

		ItemStack arrowGoBack = AItemBuilder.getItemNamed(Material.ARROW, "&7Go to previous step");
		ItemStack arrowGoNext = AItemBuilder.getItemNamed(Material.ARROW, "&7Go to next step");
		ItemStack stairStep = AItemBuilder.getItemNamed(AMaterial.WOOD_STEP,
				"&7You're currently at the step &e#" + getFixedStepId());

		// Previous and next change the index, refresh the action bar and rebuild the menu so it
		// shows the newly selected step.
		gui.setSlot(new AGuiSlot(3, arrowGoBack, false) {
			@Override
			public void onClick(ClickType clickType) {
				performGoPreviousStep();
				updateActionBar();
				performOpenGUI();
			}
		});
		gui.setSlot(new AGuiSlot(4, stairStep, false) {
			@Override
			public void onClick(ClickType clickType) {

			}
		});
		gui.setSlot(new AGuiSlot(5, arrowGoNext, false) {
			@Override
			public void onClick(ClickType clickType) {
				performGoNextStep();
				updateActionBar();
				performOpenGUI();
			}
		});
		ItemStack glass = AItemBuilder.getItemFromMaterialName(player, "STAINED_GLASS_PANE!15");
		AItemBuilder.renameItem(glass, "&f  ");
		for (int i = 9; i < 18; i++) {
			gui.setSlot(new AGuiSlot(i, glass, false) {
				@Override
				public void onClick(ClickType clickType) {
				}
			});
		}
		// first block (for step 0), no any speed effect so let's say it's
		// unavailable
		if (currentStepId == 0) {
			ItemStack glassBlockSpeed = AItemBuilder.getItemFromMaterialName(player, "STAINED_GLASS_PANE!14");
			AItemBuilder.multilineRenameItem(glassBlockSpeed, "&cSpeed/Duration cannot be modified on first step."
					+ "\n&7They're only effective on\n&7reached steps.");
			int[] hiddenSpeedSlots = { 37, 28, 19, 18, 27, 36, 45, 40, 31, 22, 49 };
			for (int hiddenSlot : hiddenSpeedSlots) {
				gui.setSlot(new AGuiSlot(hiddenSlot, glassBlockSpeed, false) {
					@Override
					public void onClick(ClickType clickType) {
					}
				});
			}
		} else {
			ItemStack decreaseSpeedItem = AItemBuilder.getItemNamed(Material.ARROW, "&6Decrease step speed by 1");
			ItemStack increaseSpeedItem = AItemBuilder.getItemNamed(Material.ARROW, "&6Increase step speed by 1");
			ItemStack currentSpeedItem = AItemBuilder.getItemNamed(Material.QUARTZ,
					"&6Current step speed: &f" + speed);
			ItemStack applyPreviousSpeedItem = AItemBuilder.getItemNamed(Material.STONE_BUTTON,
					"&eApply speed to all previous steps");
			ItemStack applyNextSpeedItem = AItemBuilder.getItemNamed(Material.STONE_BUTTON,
					"&eApply speed to all next steps");
			ItemStack applyAllSpeedItem = AItemBuilder.getItemNamed(Material.STONE_BUTTON,
					"&eApply speed to all steps");
			ItemStack setDefaultSpeedItem = AItemBuilder
					.getItemNamed(Material.LEVER, "&eSet as default speed",
							Arrays.asList("&7Once set as default speed, every added", "&7step speed will have this speed by", "&7default.",
									"&eCurrent: &f" + defaultSpeed));

			gui.setSlot(new AGuiSlot(37, decreaseSpeedItem, false) {
				@Override
				public void onClick(ClickType clickType) {
					decreaseSpeed(speed);
					performOpenGUI();
				}
			});
			gui.setSlot(new AGuiSlot(28, currentSpeedItem, false) {
				@Override
				public void onClick(ClickType clickType) {
				}
			});
			gui.setSlot(new AGuiSlot(19, increaseSpeedItem, false) {
				@Override
				public void onClick(ClickType clickType) {
					increaseSpeed(speed);
					performOpenGUI();
				}
			});
			// The apply-speed buttons start at index 1 and skip step 0. With current index 1 no
			// earlier step other than step 0 remains, so the button refuses.
			gui.setSlot(new AGuiSlot(18, applyPreviousSpeedItem, false) {
				@Override
				public void onClick(ClickType clickType) {
					if (currentStepId == 1) {
						AInformations.message(player, "&cThere is no previous steps.");
						return;
					}
					applySpeedTo(1, currentStepId, speed);
					performOpenGUI();
				}
			});
			// Applies to indices 1 up to the last step, which includes the current step.
			gui.setSlot(new AGuiSlot(27, applyAllSpeedItem, false) {
				@Override
				public void onClick(ClickType clickType) {
					applySpeedTo(1, path.steps.size(), speed);
					performOpenGUI();
				}
			});
			gui.setSlot(new AGuiSlot(36, applyNextSpeedItem, false) {
				@Override
				public void onClick(ClickType clickType) {
					// When current index + 1 reaches the size, the current step is the last one
					// and nothing follows it.
					if (currentStepId + 1 >= path.steps.size()) {
						AInformations.message(player, "&cThere is no next steps.");
						return;
					}
					applySpeedTo(currentStepId + 1, path.steps.size(), speed);
					performOpenGUI();
				}
			});
			// Setting a default changes only the session field and does not rebuild this menu.
			gui.setSlot(new AGuiSlot(45, setDefaultSpeedItem, false) {
				@Override
				public void onClick(ClickType clickType) {
					setDefaultSpeed(speed);
				}
			});
		}
		ItemStack decreaseDelayItem = AItemBuilder.getItemNamed(Material.ARROW, "&6Decrease step delay by 10 ticks");
		ItemStack increaseDelayItem = AItemBuilder.getItemNamed(Material.ARROW, "&6Increase step delay by 10 ticks");
		ItemStack currentDelayItem = AItemBuilder.getItemNamed(AMaterial.WATCH,
				"&6Current step delay: &f" + delay + " ticks");
		ItemStack setDefaultDelayItem = AItemBuilder
				.getItemNamed(Material.LEVER, "&eSet as default delay",
						Arrays.asList("&7Once set as default delay, every added", "&7step delay will have this speed by", "&7default.",
								"&eCurrent: &f" + defaultDelay + " ticks"));

		// The delay column (21 up, 30 current, 39 down, 48 default) is built for every step, step
		// 0 included, unlike speed and duration.
		gui.setSlot(new AGuiSlot(39, decreaseDelayItem, false) {
			@Override
			public void onClick(ClickType clickType) {
				decreaseDelay(delay);
				performOpenGUI();
			}
		});
		gui.setSlot(new AGuiSlot(30, currentDelayItem, false) {
			@Override
			public void onClick(ClickType clickType) {
			}
		});
		gui.setSlot(new AGuiSlot(21, increaseDelayItem, false) {
			@Override
			public void onClick(ClickType clickType) {
				increaseDelay(delay);
				performOpenGUI();
			}
		});
		gui.setSlot(new AGuiSlot(48, setDefaultDelayItem, false) {
			@Override
			public void onClick(ClickType clickType) {
				setDefaultDelay(delay);
			}
		});

		// Duration buttons are built only after step 0, to match the locked panes placed for step
		// 0 above.
		if (currentStepId != 0) {
			int duration = path.getCurrentStep().getDuration();
			boolean isDefaultDuration = duration == -1;
			ItemStack decreaseDurationItem = AItemBuilder.getItemNamed(Material.ARROW,
					"&6Decrease duration delay by 3 seconds");
			ItemStack increaseDurationItem = AItemBuilder.getItemNamed(Material.ARROW,
					"&6Increase duration delay by 3 seconds");
			ItemStack currentDurationItem = AItemBuilder.getItemNamed(Material.COMPASS,
					"&6Current step duration: &f" + (isDefaultDuration ? "DEFAULT" : ticksToSeconds(duration) + "sec"),
					Arrays.asList("", "&7Please note that if it isn't set to", "&7default, speed won't have any",
							"&7effect anymore."));
			ItemStack setDefaultDurationItem = AItemBuilder.getItemNamed(Material.LEVER, "&eSet as default duration",
					Arrays.asList("&7Once set as default duration, every added", "&7step duration will have this duration by",
							"&7default.", "&eCurrent: &f" + ticksToSecondsText(defaultDuration)
									+ " ticks"));

			gui.setSlot(new AGuiSlot(40, decreaseDurationItem, false) {
				@Override
				public void onClick(ClickType clickType) {
					decreaseDuration(duration);
					performOpenGUI();
				}
			});
			gui.setSlot(new AGuiSlot(31, currentDurationItem, false) {
				@Override
				public void onClick(ClickType clickType) {
				}
			});
			gui.setSlot(new AGuiSlot(22, increaseDurationItem, false) {
				@Override
				public void onClick(ClickType clickType) {
					increaseDuration(duration);
					performOpenGUI();
				}
			});
			gui.setSlot(new AGuiSlot(49, setDefaultDurationItem, false) {
				@Override
				public void onClick(ClickType clickType) {
					setDefaultDuration(duration);
				}
			});
		}
		// Slots 23 and 6 show fixed information items whose click handlers do nothing.
		ItemStack stepTypeItem = AItemBuilder.getItemNamed(Material.SADDLE, "&eCurrent step type: &aDEFAULT",
				Arrays.asList("&7Upgrade to AniMotion full version to", "&7unlock more step types."));
		gui.setSlot(new AGuiSlot(23, stepTypeItem, false) {
			@Override
			public void onClick(ClickType clickType) {
			}
		});
		ItemStack pathGuiItem = AItemBuilder.getItemNamed(Material.ENDER_PEARL, "&eView all steps");
		// Opens the paged overview of all steps, starting at its first page.
		gui.setSlot(new AGuiSlot(7, pathGuiItem, true) {
			@Override
			public void onClick(ClickType clickType) {
				performOpenGUIPath(0);
			}
		});

		ItemStack pathGuiOptionsItem = AItemBuilder.getItemNamed(Material.IRON_PICKAXE, "&eOpen path options");
		ItemMeta pathGuiOptionsItemMeta = pathGuiOptionsItem.getItemMeta();
		pathGuiOptionsItemMeta.addItemFlags(ItemFlag.HIDE_ATTRIBUTES);
		pathGuiOptionsItem.setItemMeta(pathGuiOptionsItemMeta);
		gui.setSlot(new AGuiSlot(8, pathGuiOptionsItem, true) {
			@Override
			public void onClick(ClickType clickType) {
				performOpenGUIPathOptions();
			}
		});

		ItemStack pasteItem = AItemBuilder.getItemNamed(Material.STONE, "&ePaste",
				Arrays.asList("&7Upgrade to AniMotion full version to", "&7unlock copy/paste feature."));
		pathGuiOptionsItem.setItemMeta(pathGuiOptionsItemMeta);
		gui.setSlot(new AGuiSlot(6, pasteItem, false) {
			@Override
			public void onClick(ClickType clickType) {
			}
		});

		ItemStack closeItem = AItemBuilder.getItemNamed(Material.ARROW, "&cClose menu");
		gui.setSlot(new AGuiSlot(53, closeItem, true) {
			@Override
			public void onClick(ClickType clickType) {
			}
		});

		gui.open();
	}

	/**
	 * A single-row menu of path-wide settings. Each toggle writes the opposite of the value read
	 * when the menu was built and then rebuilds the menu, so the next click sees the stored value.
	 */
	private void performOpenGUIPathOptions() {
		AGuiBuilder gui = new AGuiBuilder(player, 1, "§r§2Animotion §7Path options");
		ItemStack smoothItem = AItemBuilder.getItemNamed(Material.GHAST_TEAR, "&eCurrent smoothness behaviour: &aDEFAULT",
				Arrays.asList("&7Upgrade to AniMotion full version to", "&7unlock smoothness behaviour feature."));
		gui.setSlot(new AGuiSlot(0, smoothItem, false) {
			@Override
			public void onClick(ClickType clickType) {
			}
		});
		boolean hideAllPlayers = path.isHideAllPlayers();
		String hideAllPlayersName = hideAllPlayers ? "&eHide all players: &aACTIVATED"
				: "&eHide all players: &cDEACTIVATED";

		ItemStack hideAllPlayersItem = AItemBuilder.getItemNamed(AMaterial.SKULL_ITEM, hideAllPlayersName,
				Arrays.asList("", "&7This option allows you to either hide", "&7every player when activated or only",
						"&7players playing animotions", "", "&7Click to change"));

		gui.setSlot(new AGuiSlot(1, hideAllPlayersItem, true) {
			@Override
			public void onClick(ClickType clickType) {
				path.setHideAllPlayers(!hideAllPlayers);
				performOpenGUIPathOptions();
			}
		});

		ItemStack locationItem;
		String locationName;

		APathLocationType locationType = path.getLocationType();
		APathLocationType locationTypeToChange;
		// RELATIVE switches to ABSOLUTE. Every other location type takes the default branch and is
		// shown as ABSOLUTE, with RELATIVE as the next choice.
		switch (locationType) {
		case RELATIVE:
			locationName = "&eCurrent location type: &aRELATIVE\n&7This option will teleport player\n&7to the relative positions as defined"
					+ "\n&7in the path starting from where they\n&7currently are.\n\n&7Click to set to &fABSOLUTE";
			locationTypeToChange = APathLocationType.ABSOLUTE;
			break;
		default:
			locationName = "&eCurrent location type: &aABSOLUTE\n&7This option will teleport player\n&7to the exact positions as defined"
					+ "\n&7in the path\n\n&7Click to set to &fRELATIVE";
			locationTypeToChange = APathLocationType.RELATIVE;
		}
		// The item starts with an empty name because the multi-line text, split at "\n", is set by
		// multilineRenameItem.
		locationItem = AItemBuilder.getItemNamed(Material.COMPASS, "");
		AItemBuilder.multilineRenameItem(locationItem, locationName);
		gui.setSlot(new AGuiSlot(2, locationItem, true) {
			@Override
			public void onClick(ClickType clickType) {
				path.setLocationType(locationTypeToChange);
				performOpenGUIPathOptions();
			}
		});

		boolean backToFirstPosition = path.isBackToFirstPosition();
		String backToFirstPositionName = backToFirstPosition ? "&eReturn to player position once animotion finished: &aACTIVATED"
				: "&eReturn to player position once animotion finished: &cDEACTIVATED";
		ItemStack backToFirstPositionItem = AItemBuilder.getItemNamed(AMaterial.WOOD_STEP, backToFirstPositionName,
				Arrays.asList("", "&7This option allows you to either teleport", "&7player to them initial position",
						"&7once animotion finished.", "", "&7Click to change"));

		gui.setSlot(new AGuiSlot(3, backToFirstPositionItem, true) {
			@Override
			public void onClick(ClickType clickType) {
				path.setBackToFirstPosition(!backToFirstPosition);
				performOpenGUIPathOptions();
			}
		});

		ItemStack returnItem = AItemBuilder.getItemNamed(Material.ARROW, "&eReturn to step menu");

		gui.setSlot(new AGuiSlot(8, returnItem, true) {
			@Override
			public void onClick(ClickType clickType) {
				performOpenGUI();
			}
		});
		gui.open();
	}

	/**
	 * A click on an overview entry makes that index the current step, refreshes the action bar,
	 * tells the player, and opens the step menu for that step.
	 */
	private void placeItemOnGUIPath(AGuiBuilder gui, int slot, int stepId) {
		ItemStack infoItem = getInfoItemForStep(stepId);
		gui.setSlot(new AGuiSlot(slot, infoItem, false) {
			@Override
			public void onClick(ClickType clickType) {
				path.setCurrentStepId(stepId);
				updateActionBar();
				AInformations.message(player, "&aYou're now at the step &f#" + getFixedStepId() + "&a!");
				performOpenGUI();
			}
		});
	}

	/**
	 * Shows up to 16 steps per page, so 20 steps make ceil(20 / 16.0) = 2 pages. Slot numbers are
	 * row * 9 + column on a 4-row menu; column 7 is a separator and column 8 holds the page
	 * arrows.
	 */
	private void performOpenGUIPath(int page) {
		int pages = (int) Math.ceil(path.getPath().size() / 16.0);
		AGuiBuilder gui = new AGuiBuilder(player, 4, "§r§2Animotion §7Full path [" + (page + 1) + "/" + pages + "]");

		int stepId = 0;
		// Page n starts at step n * 16; page 1 of a 20-step path places indices 16 to 19.
		int stepOffset = page * 16;
		boolean continueToDisplay = true;

		// The steps form a snake: indices +0 to +6 go left to right in row 0 (slots 0 to 6), and
		// each placement checks whether it was the path's last step.
		for (int i = 0; i < 7 && continueToDisplay; i++) {
			stepId = i + stepOffset;
			placeItemOnGUIPath(gui, i, stepId);

			// stop the current display and the eye
			// will care only of the last page
			if (path.getPath().size() == stepId + 1)
				continueToDisplay = false;
		}

		if (continueToDisplay) {
			// Index +7 drops into slot 15 (row 1, column 6), under the end of the first row.
			stepId = 7 + stepOffset;
			placeItemOnGUIPath(gui, 15, stepId);

			if (path.getPath().size() == stepId + 1)
				continueToDisplay = false;
		}

		int stepIdCount = stepOffset + 8;

		// Indices +8 to +14 run back from right to left in row 2: i = 14 down to 8 gives slots 24
		// down to 18.
		for (int i = 14; i > 7 && continueToDisplay; i--) {
			placeItemOnGUIPath(gui, i + 10, stepIdCount);

			// stop the current display and the eye
			// will care only of the last page
			if (path.getPath().size() == stepIdCount + 1)
				continueToDisplay = false;

			stepIdCount++;
		}

		if (continueToDisplay) {
			// Index +15 drops into slot 27 (row 3, column 0), under the start of the reversed row,
			// which ends the page.
			stepId = 15 + stepOffset;
			placeItemOnGUIPath(gui, 27, stepId);

			if (path.getPath().size() == stepId + 1)
				continueToDisplay = false;
		}

		ItemStack glass = AItemBuilder.getItemFromMaterialName(player, "STAINED_GLASS_PANE!15");
		AItemBuilder.renameItem(glass, "&f  ");

		for (int i = 0; i < 4; i++) {
			gui.setSlot(new AGuiSlot(i * 9 + 7, glass, false) {
				@Override
				public void onClick(ClickType clickType) {
				}
			});
		}

		// The previous-page arrow sits at slot 8 and the next-page arrow at slot 35; each appears
		// only when such a page exists.
		if (page > 0) {
			ItemStack upArrow = AItemBuilder.getItemNamed(Material.ARROW, "&eGo to the previous page");
			gui.setSlot(new AGuiSlot(8, upArrow, true) {
				@Override
				public void onClick(ClickType clickType) {
					performOpenGUIPath(page - 1);
				}
			});
		}

		if (page < pages - 1) {
			ItemStack downArrow = AItemBuilder.getItemNamed(Material.ARROW, "&eGo to the next page");
			gui.setSlot(new AGuiSlot(35, downArrow, true) {
				@Override
				public void onClick(ClickType clickType) {
					performOpenGUIPath(page + 1);
				}
			});
		}

		gui.open();
	}

	/**
	 * Draws the path as straight particle lines between each pair of consecutive steps; with fewer
	 * than two steps there is no line to draw.
	 */
	public void updateParticles() {
		if (path.getPath().size() <= 1)
			return;
		// simple system: shoot linear particles (depending on distance) between
		// two steps
		for (int i = 1; i < path.getPath().size(); i++) {
			AStep stepA = path.getStepAt(i - 1);
			AStep stepB = path.getStepAt(i);
			Location locA = stepA.getLocation();
			Location locB = stepB.getLocation();

			// The count is the distance times 5, truncated: 2.3 blocks gives 11 particles, and a
			// gap under 0.2 blocks gives none.
			int particleTotalCount = (int) (locA.distance(locB) * PARTICLE_COUNT_PER_BLOCK);
			// All particles of a segment use the world of its first step.
			World world = locA.getWorld();
			double[] xs = APlay.linspace(locA.getX(), locB.getX(), particleTotalCount);
			double[] ys = APlay.linspace(locA.getY(), locB.getY(), particleTotalCount);
			double[] zs = APlay.linspace(locA.getZ(), locB.getZ(), particleTotalCount);

			// The segment that ends at the current step is drawn as selected, so with current
			// index 2 the line from step 1 to step 2 is highlighted.
			boolean selected = i == path.getCurrentStepId();

			for (int j = 0; j < particleTotalCount; j++) {
				double x = xs[j];
				// Raises each particle half a block above the step's Y value.
				double y = ys[j] + 0.5;
				double z = zs[j];
				particleDisplay.showParticle(player, new Location(world, x, y, z), selected);
			}
		}
	}
}
