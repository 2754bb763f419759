/*
 * Runs one of a fixed set of app operations chosen by an integer code, so one Runnable type can
 * carry any of them. Codes 0 to 12 forward to static ShortcutsMenuItem operations. Codes 13, 14,
 * 20 and 21 step the live player between channels, 15 releases the WiFi multicast lock, and 16 to
 * 19 redraw live-playback dialogs and the settings popup. Code 22 syncs edge speech, and every
 * other code clears caches, bootstraps and syncs login. The live cases read shared static state on
 * LivePlayActivity, LiveActionTarget and AppConfig, and they do nothing when the activity or its
 * action target is null.
 */
package app.model;

import app.live.ui.LiveActionTarget;
import app.log.DebugState;
import app.log.ImageCache;
import app.runtime.AppBootstrap;
import app.runtime.AppConfig;
import app.runtime.LoginSync;
import app.player.PlayerConfig;

import android.util.Log;
import android.view.View;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.bean.ShortcutsMenuItem;
import com.github.tvbox.osc.player.LiveBackgroundPlayService;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.github.tvbox.osc.ui.activity.LoginActivity;

import app.voice.PlayerLauncher;
import app.data.ChannelRepository;
import app.net.MulticastState;
import app.net.NetLog;

public final class ShortcutTask implements Runnable {
  /**
   * Fixed at construction, so a given task always performs the same operation each time it is run.
   */
  public final int action;

  public ShortcutTask(int action) {
    this.action = action;
  }

  @Override
  public final void run() {
    // Each run performs exactly one branch; negative codes and codes above 22 fall through to the
    // default branch.
    switch (action) {
    // Codes 0 to 12 hold no logic of their own; each forwards to one static ShortcutsMenuItem
    // call.
    case 0:
      ShortcutsMenuItem.refreshMenu();
      break;
    case 1:
      ShortcutsMenuItem.restoreSelection();
      break;
    case 2:
      ShortcutsMenuItem.updateShortcuts();
      break;
    case 3:
      ShortcutsMenuItem.reloadShortcuts();
      break;
    case 4:
      ShortcutsMenuItem.updateFocus();
      break;
    case 5:
      ShortcutsMenuItem.applyShortcut();
      break;
    case 6:
      ShortcutsMenuItem.executeShortcut();
      break;
    case 7:
      ShortcutsMenuItem.dismissMenu();
      break;
    case 8:
      ShortcutsMenuItem.notifyShortcutsChanged();
      break;
    case 9:
      ShortcutsMenuItem.openShortcut();
      break;
    case 10:
      ShortcutsMenuItem.saveShortcuts();
      break;
    case 11:
      ShortcutsMenuItem.loadShortcuts();
      break;
    case 12:
      ShortcutsMenuItem.resetShortcuts();
      break;
    case 13: {
      // Acts only when a LivePlayActivity instance exists; unlike code 21, it never launches the
      // player when there is none.
      var active = LiveBackgroundPlayService.running;
      LivePlayActivity live = LivePlayActivity.getInstance();
      if (live != null)
        live.playPrevious();
      break;
    }
    case 14: {
      // Same as code 13 but steps forward; with no activity instance the task does nothing.
      var active = LiveBackgroundPlayService.running;
      LivePlayActivity live = LivePlayActivity.getInstance();
      if (live != null)
        live.playNext();
      break;
    }
    case 15: {
      // Releases the WiFi multicast lock once nobody holds a reference to it.
      var lock = MulticastState.lock;
      // Holding MulticastState.lock keeps the refCount check and the release as one step for any
      // other code synchronizing on the same object.
      synchronized (lock) {
        // A zero or negative count means no holder remains; any positive count leaves the lock
        // held.
        if (MulticastState.refCount <= 0) {
          try {
            var multicastLock = MulticastState.multicastLock;
            // The null and isHeld checks stop a second release of an already released lock; any
            // Throwable from release is swallowed so the task still completes.
            if (multicastLock != null && multicastLock.isHeld()) {
              MulticastState.multicastLock.release();
              NetLog.log("WiFi MulticastLock released");
            }
          } catch (Throwable ignored) {
          }
        }
      }
      break;
    }
    case 16: {
      var t = LivePlayActivity.actionTarget;
      if (t != null)
        t.handleDialogs();
      break;
    }
    case 17: {
      var t = LivePlayActivity.actionTarget;
      // Passes channelView's current visibility straight to refreshBackups: true while it is
      // showing, false otherwise.
      if (t != null && t.channelView != null) {
        if (t.channelView.isShowing())
          t.channelView.refreshBackups(true);
        else
          t.channelView.refreshBackups(false);
      }
      break;
    }
    case 18: {
      var t = LivePlayActivity.actionTarget;
      if (t != null) {
        t.refreshDialogs();
      }
      break;
    }
    case 19: {
      // Refreshes the live UI and, while the settings popup is open, re-fills its lists
      // and selections for the current group.
      var t = LivePlayActivity.actionTarget;
      if (t != null) {
        var o = t.activity;
        if (o != null) {
          // Items are refreshed before the activity UI so that refreshUi works from the updated
          // list.
          t.refreshItems();
          o.refreshUi();

          // Dismisses the open dialog and dialog4, then repeats the work of codes 16 and 18 so the
          // dialogs are redrawn from fresh state.
          t.dismissDialog();
          if (t.dialog4 != null && t.dialog4.isShowing())
            t.dialog4.dismiss();
          t.handleDialogs();
          t.refreshDialogs();

          final var pop = t.popupWindow;
          // The popup lists are rebuilt only while the popup is on screen and a group adapter
          // exists; otherwise only the refreshes above happen.
          if (pop != null && pop.isShowing() && t.groupAdapter != null) {
            // A non-negative lastKeyCode wins. Example: lastKeyCode -1 with channelIndex 4 selects
            // the branch for group 4.
            int ith = t.lastKeyCode >= 0 ? t.lastKeyCode : LiveActionTarget.channelIndex;
            final var plst = o.settingGroups;

            // Each branch reloads groupAdapter from the matching settingGroups entry. Groups 3, 7
            // and above 8 get only the refreshes above.
            switch (ith) {
            case 0: {
              // Group 0 rebuilds the channel groups and marks the current channel's index as the
              // checked entry.
              if (LivePlayActivity.hasChannelList()) {
                o.refreshChannelGroups();
                if (LivePlayActivity.liveController.currentChannel != null) {
                  LivePlayActivity.actionTarget.groupAdapter.setItems(((SettingGroup) plst.get(0)).items);
                  LivePlayActivity.actionTarget.groupAdapter
                      .setChecked(LivePlayActivity.liveController.currentChannel.position, true, true);
                }
              }
            }
                break;
            case 1: {
              // Size guards like this one skip a group whose settingGroups entry does not exist.
              if (plst != null && plst.size() > 1) {
                t.groupAdapter.setItems(((SettingGroup) plst.get(1)).items);
                // The selection column is re-checked only while the bottom info box is visible and
                // a channel selection is attached.
                if (t.bottomInfoBox != null && t.bottomInfoBox.getVisibility() == View.VISIBLE
                    && t.channelSelection != null) {
                  int option = LiveActionTarget.groupIndex;
                  if (option >= 0) {
                    boolean multi = o.isMultiVideo();
                    int selected = -1;
                    int override;
                    // Picks the entry to mark in the selection column from configuration. Options
                    // 2 to 8 read one stored value each, and any other option leaves selected at
                    // -1, so nothing is marked.
                    switch (option) {
                    case 0: {
                      selected = PlayerConfig.getCachedDecoder();
                      if (selected < 0)
                        selected = PlayerConfig.getDecoder();
                      // Example: with a cached decoder of -1 and a configured decoder of 2,
                      // selected is 2. If multi-video is active and this override is 1, it becomes
                      // 1.
                      override = o.getVideoView().getMultiVideoPL();
                      if (multi && override != -1)
                        selected = override;
                    }
                        break;
                    case 1: {
                      selected = AppConfig.getInstance().getScaleType();
                      var controller = LivePlayActivity.liveController;
                      if (controller != null) {
                        var current = controller.currentChannel;
                        if (current != null) {
                          var channel = current.channel;
                          // A channel with its own index value other than -1 overrides the group
                          // default. The multi-video override below still takes precedence over
                          // both.
                          if (channel != null && channel.getIndexValue() != -1)
                            selected = channel.getIndexValue();
                        }
                      }
                      override = o.getVideoView().getMultiVideoSC();
                      if (multi && override != -1)
                        selected = override;
                    }
                        break;
                    case 2: {
                      selected = AppConfig.getInstance().getGroup1Option2();
                    }
                        break;
                    case 3: {
                      selected = AppConfig.getInstance().getGroup1Option3();
                    }
                        break;
                    case 4: {
                      selected = AppConfig.getInstance().getGroup1Option4();
                    }
                        break;
                    case 5: {
                      selected = AppConfig.getInstance().getGroup1Option5();
                    }
                        break;
                    case 6: {
                      selected = AppConfig.getInstance().getGroup1Option6();
                    }
                        break;
                    case 7: {
                      selected = AppConfig.getInstance().getGroup1Option7();
                    }
                        break;
                    case 8: {
                      selected = AppConfig.getInstance().getGroup1Option8();
                    }
                        break;
                    default: {
                    }
                        break;
                    }
                    // Option 6 is always checked from getGroup1Option6, even when that value is
                    // negative. Every other option is checked only when selected is non-negative.
                    if (LiveActionTarget.groupIndex == 6) {
                      var selection = t.channelSelection;
                      selection.setChecked(AppConfig.getInstance().getGroup1Option6(), true, true);
                    } else if (selected >= 0) {
                      t.channelSelection.setChecked(selected, true, true);
                    }
                  }
                }
              }
            }
                break;
            case 2: {
              // Group 2 marks each channel-group row of the current source from the repository's
              // hidden flag, row by row by position.
              if (plst != null && plst.size() > 0x2) {
                final var channels = ((SettingGroup) plst.get(0x2)).items;
                t.groupAdapter.setItems(channels);
                final var json = ChannelRepository.getInstance().getChannels(LivePlayActivity.liveController.largeIndex);
                int index = 0;
                while (true) {
                  if (index >= json.size())
                    break;

                  // Rows are matched to ChannelRepository.channels by position, so the adapter's
                  // order must match the repository's order.
                  t.groupAdapter.setChecked(index, json.get(index).hidden, false);
                  ++index;
                }
              }
            }
                break;
            case 4:
            case 5: {
              // Groups 4 and 5 share one loop that marks each row from its item's enabled flag.
              if (plst != null && ith < plst.size()) {
                final var items = ((SettingGroup) plst.get(ith)).items;
                t.groupAdapter.setItems(items);
                int idx = 0;
                while (true) {
                  if (idx >= items.size())
                    break;

                  t.groupAdapter.setChecked(idx, ((SettingItem) items.get(idx)).enabled, false);
                  ++idx;
                }
              }
            }
                break;
            case 6: {
              if (plst != null && plst.size() > 6) {
                t.groupAdapter.setItems(((SettingGroup) plst.get(6)).items);
                // Options 0, 1, 3, 4 and 5 mark a single stored value. Option 2 swaps in its
                // sub-options and marks each from its enabled flag, and options above 5 change
                // nothing.
                if (t.bottomInfoBox != null && t.bottomInfoBox.getVisibility() == View.VISIBLE) {
                  var selection = t.channelSelection;
                  if (selection != null) {
                    int option = LiveActionTarget.groupIndex;
                    if (option >= 0) {
                      if (option < 2) {
                        int selected = option == 0 ? AppConfig.getInstance().getGroup6Option0()
                            : AppConfig.getInstance().getGroup6Option1();
                        t.channelSelection.setChecked(selected, true, true);
                      } else if (option == 3) {
                        selection.setChecked(AppConfig.getInstance().getGroup6Option3(), true, true);
                      } else if (option == 4) {
                        selection.setChecked(AppConfig.getInstance().getGroup6Option4(), true, true);
                      } else if (option == 5) {
                        selection.setChecked(AppConfig.getInstance().getGroup6Option5(), true, true);
                      } else if (option == 2) {
                        // Item 2 of group 6 carries its own option list, and that list becomes the
                        // content of the selection column.
                        final var options = ((SettingItem) ((SettingGroup) plst.get(6)).items.get(2)).options;
                        t.channelSelection.setItems(options);
                        int i = 0;
                        while (true) {
                          if (i >= options.size())
                            break;

                          t.channelSelection.setChecked(i, ((SettingItem) options.get(i)).enabled, false);
                          ++i;
                        }
                      }
                    }
                  }
                }
              }
            }
                break;
            case 8: {
              if (plst != null && plst.size() > 0x8) {
                t.groupAdapter.setItems(((SettingGroup) plst.get(0x8)).items);
                if (t.bottomInfoBox != null && t.bottomInfoBox.getVisibility() == View.VISIBLE
                    && t.channelSelection != null && LiveActionTarget.groupIndex >= 0) {
                  var config = AppConfig.getInstance();
                  // Options 0 and 1 only load their option lists. Options 2 and 7 load lists and
                  // mark two flags each, 3 to 6 mark one stored value, and any other option does
                  // nothing.
                  switch (LiveActionTarget.groupIndex) {
                  case 0: {
                    final var options = ((SettingItem) ((SettingGroup) plst.get(0x8)).items.get(0)).options;
                    t.channelSelection.setItems(options);
                  }
                      break;
                  case 1: {
                    final var options = ((SettingItem) ((SettingGroup) plst.get(0x8)).items.get(1)).options;
                    t.channelSelection.setItems(options);
                  }
                      break;
                  case 2: {
                    final var options = ((SettingItem) ((SettingGroup) plst.get(0x8)).items.get(2)).options;
                    t.channelSelection.setItems(options);
                    t.channelSelection.setChecked(0, config.isGroup8Flag0(), false);
                    t.channelSelection.setChecked(1, AppConfig.isGroup8Flag1(), false);
                  }
                      break;
                  case 3: {
                    t.channelSelection.setChecked(config.getGroup8Option3(), true, true);
                  }
                      break;
                  case 4: {
                    t.channelSelection.setChecked(config.getGroup8Option4(), true, true);
                  }
                      break;
                  case 5: {
                    t.channelSelection.setChecked(config.getGroup8Option5(), true, true);
                  }
                      break;
                  case 6: {
                    t.channelSelection.setChecked(config.getGroup8Option6(), true, true);
                  }
                      break;
                  case 7: {
                    final var options = ((SettingItem) ((SettingGroup) plst.get(0x8)).items.get(7)).options;
                    t.channelSelection.setItems(options);
                    t.channelSelection.setChecked(0, config.isGroup8Switch0(), false);
                    t.channelSelection.setChecked(1, config.isGroup8Switch1(), false);
                  }
                      break;
                  default: {
                  }
                      break;
                  }
                }
              }
            }
                break;
            // Any other group index leaves the popup as already refreshed.
            default: {
            }
                break;
            }
          }
        }
      }
      break;
    }
    case 20: {
      // Steps through the tracked live activity when there is one. Otherwise it starts the player
      // through PlayerLauncher with a text label.
      var activity = LivePlayActivity.getInstance();
      if (activity != null)
        activity.playNext();
      else
        PlayerLauncher.launch(App.instance, "下一个台");
      break;
    }
    case 21: {
      // Mirrors code 20 in the opposite direction, with its own label for the launch fallback.
      var activity = LivePlayActivity.getInstance();
      if (activity != null)
        activity.playPrevious();
      else
        PlayerLauncher.launch(App.instance, "上一个台");
      break;
    }
    case 22: {
      var tag = LivePlayActivity.TAG;
      try {
        // A failed sync is logged and then turns the edge speech setting off in AppConfig.
        DebugState.syncEdgeSpeech();
      } catch (Throwable t) {
        Log.e("Ku9Asr", "sync edge speech failed", t);
        try {
          // Failure to save the setting is ignored, so this case never throws out of run.
          AppConfig.getInstance().setAsrEnabled(false);
        } catch (Throwable ignored) {
        }
      }
      break;
    }
    // Reached for every code not listed above, including negatives.
    default: {
      var time = LoginActivity.datePattern;
      try {
        // Runs cache clearing, bootstrap construction and login sync in this order. The first
        // Throwable stops the remaining steps, is printed, and is not rethrown.
        ImageCache.clearCaches();
        new AppBootstrap();
        LoginSync.sync();
      } catch (Throwable e) {
        e.printStackTrace();
      }
      break;
    }
    }
  }
}
