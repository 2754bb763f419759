/*
 * The delayed step of BootReceiver's auto-start. Kind 0 runs while the network check finds no IP
 * address yet: it asks the receiver to schedule again, which checks the address anew. Kind 1
 * marks the receiver as started and opens the app's launcher activity in a new task.
 */
package runtime;

import android.content.Context;
import android.content.Intent;

import com.github.tvbox.osc.ui.tv.live.BootReceiver;

public final class MirrorResolver implements Runnable {
    public final BootReceiver receiver;
    public final Context context;
    public final int kind;

    public MirrorResolver(BootReceiver receiver, Context context, int kind) {
        this.receiver = receiver;
        this.context = context;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                receiver.scheduleLaunch(context);
                return;
            default:
                BootReceiver.receiverStarted = true;
                Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
        }
    }
}
