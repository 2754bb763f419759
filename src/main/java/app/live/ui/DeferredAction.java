/*
 * Runnable holding three ints and a target object that switches live channels in a way chosen by
 * kind. Kinds 0 and 1 cast the target to LiveController or LiveActionTarget, kind 2 casts it to
 * LivePlayActivity, and the default treats it as a String for the player launcher. A target of the
 * wrong type throws ClassCastException when run.
 */
package app.live.ui;

import android.view.View;

import app.live.adapter.ControlView;
import app.voice.PlayerLauncher;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;


public final class DeferredAction implements Runnable {

        public final Object target;
        public final int kind;
        public final int first;
        public final int second;
        public final int third;

        public DeferredAction(int first, int second, int third, int kind, Object target) {
            this.kind = kind;
            this.first = first;
            this.second = second;
            this.third = third;
            this.target = target;
        }

        /**
         * Differs from the other constructor only in argument order, and takes a key listener as
         * the target, which is what kind 1 expects.
         */
        public DeferredAction(View.OnKeyListener listener, int first, int second, int third, int kind) {
            this.kind = kind;
            this.target = listener;
            this.first = first;
            this.second = second;
            this.third = third;
        }

        @Override
        public final void run() {
            switch (kind) {
                case 0 -> ((LiveController) target).selectChannel(first, second, third);
                case 1 -> { LivePlayActivity a = ((LiveActionTarget) target).activity;
        int g = first, c = second, ch = third;
        a.playChannel(g, c, ch, true, false); }
                case 2 -> {
        // The static LivePlayController indices are set before playChannel so they already match
        // the channel being played. The control view is then hidden.
        LivePlayController.groupIndex = first;
        LivePlayController.channelIndex2 = second;
        LivePlayController.focusedChannel = third;
        ((LivePlayActivity) target).playChannel(first, second, third, false, false);
        if (LivePlayActivity.controller != null) {
            ControlView cv = LivePlayActivity.controller.dataSource;
            if (cv != null) {
                cv.setShowing(false);
            }
        } }
                default -> { LivePlayActivity livePlayActivity = LivePlayActivity.getInstance();
        if (livePlayActivity != null) {
            livePlayActivity.playChannel(first, second, third, false, false);
        } else {
            PlayerLauncher.launch(App.instance, (String) target);
        } }
            }
        }
    }
