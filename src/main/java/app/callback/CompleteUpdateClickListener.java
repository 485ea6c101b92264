package app.callback;

import android.view.View;

import com.miroza.insta9square.activity.MainActivity;

/**
 * Asks the update service to complete a pending update when a manager exists.
 */
public class CompleteUpdateClickListener implements View.OnClickListener {
    public final MainActivity activity;

    public CompleteUpdateClickListener(MainActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.appUpdateManager != null) {
            c.d.b.d.a.a.c_2 appUpdateManager = activity.appUpdateManager;
            c.d.b.d.a.a.n service = appUpdateManager.a;
            String packageName = appUpdateManager.c.getPackageName();
            // With no service connection, the static fallback runs instead of the request.
            if (service.a == null) {
                c.d.b.d.a.a.n.b();
            } else {
                c.d.b.d.a.a.n.e.b(4, "completeUpdate(%s)", new Object[]{packageName});
                c.d.b.d.a.h.k task = new c.d.b.d.a.h.k<>();
                service.a.a(new c.d.b.d.a.a.j(service, task, task, packageName));
            }
        }
    }
}
