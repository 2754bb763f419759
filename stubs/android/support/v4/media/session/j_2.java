/*
 * Stand-in for the support library's MediaSessionCompat.Callback, under the name the tree uses:
 * the framework session's transport controls reach b (pause), c (play), d (seek), e (next) and
 * f (previous).
 */
package android.support.v4.media.session;

import android.media.session.MediaSession;

public abstract class j_2 {
    final MediaSession.Callback a = new MediaSession.Callback() {
        @Override
        public void onPause() {
            b();
        }

        @Override
        public void onPlay() {
            c();
        }

        @Override
        public void onSeekTo(long position) {
            d(position);
        }

        @Override
        public void onSkipToNext() {
            e();
        }

        @Override
        public void onSkipToPrevious() {
            f();
        }
    };

    public void b() {
    }

    public void c() {
    }

    public void d(long position) {
    }

    public void e() {
    }

    public void f() {
    }
}
