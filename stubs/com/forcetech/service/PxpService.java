/*
 * Stand-in for ForceTech's engine services (the native P2P engine is not rebuilt here): one bound
 * service per URL scheme, named by PxpUtil.intent. Binding one connects, but no engine runs
 * behind it, so nothing answers on the scheme's local port.
 */
package com.forcetech.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

public class PxpService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return new Binder();
    }

    public static class P2p extends PxpService {
    }

    public static class P3p extends PxpService {
    }

    public static class P4p extends PxpService {
    }

    public static class P5p extends PxpService {
    }

    public static class P6p extends PxpService {
    }

    public static class P7p extends PxpService {
    }

    public static class P8p extends PxpService {
    }

    public static class P9p extends PxpService {
    }

    public static class Mitv extends PxpService {
    }

    public static class Vjms extends PxpService {
    }
}
