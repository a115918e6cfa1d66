/*
 * Static helpers that play the OS and device parts around the recorder in Robolectric tests. boot
 * resets the process-wide singletons, sets up ProcessLifecycleOwner, creates a JobManager with the
 * app's job creator, clears the projection callbacks and grants storage and microphone. consent
 * builds the result Intent of a granted capture, whose binder carries a dynamic-proxy
 * IMediaProjection. projection turns that Intent into a MediaProjection through the system
 * manager, and every projection start adds its callback to projections. runJobs, startNext,
 * started and stopped act on what the app asked of the OS, and the last three consume the shadow
 * queue entry they read.
 */
package com.selrarex.videocallrecorder.service;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.preference.PreferenceManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.selrarex.job.AppJobCreator;
import com.selrarex.videocallrecorder.broadcastreceiver.AbstractCallReceiver;
import com.selrarex.videocallrecorder.database.RecordDatabaseHelper;
import com.selrarex.videocallrecorder.util.RecordingStateNotifier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the OS and a device give the recorder under Robolectric. */
public final class TestDevice {
    /** The system's side of each projection handed out: its onStop ends the projection. */
    public static final List<IMediaProjectionCallback> projections = new ArrayList<>();

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A new process per test: what the app keeps for the life of a process starts over. */
    public static void reset() {
        // Each write names a private static field by reflection; renaming one makes reset throw.
        ReflectionHelpers.setStaticField(RecordDatabaseHelper.class, "instance", null);
        ReflectionHelpers.setStaticField(AbstractCallReceiver.class, "lastState", 0);
        ((List<?>) ReflectionHelpers.getField(RecordingStateNotifier.getInstance(), "listeners")).clear();
        ReflectionHelpers.setStaticField(JobManager.class, "instance", null);
    }

    public static void boot() {
        // Reset runs first so the static JobManager instance is cleared before the new one is
        // created below.
        reset();
        // Initialises ProcessLifecycleOwner, which tracks whether the process is in the
        // foreground; close depends on it.
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        JobManager.create(app()).addJobCreator(new AppJobCreator());
        projections.clear();
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
    }

    public static void set(String key, Object value) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(app()).edit();
        (value instanceof String ? edit.putString(key, (String) value) : edit.putBoolean(key, (Boolean) value)).commit();
    }

    /** The result data of a granted capture consent, as the system's consent screen gives it. */
    public static Intent consent() {
        Binder binder = new Binder();
        IMediaProjection impl = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[]{IMediaProjection.class}, (proxy, m, args) -> {
                    // asBinder returns the same Binder the interface is attached to, so the binder
                    // and interface agree both ways.
                    if (m.getName().equals("asBinder")) return binder;
                    if (m.getName().equals("start")) projections.add((IMediaProjectionCallback) args[0]);
                    // The virtual display flags come back unchanged. Other methods answer true for
                    // boolean, 0 for int and null otherwise.
                    if (m.getName().equals("applyVirtualDisplayFlags")) return args[0];
                    return m.getReturnType() == boolean.class ? Boolean.TRUE : m.getReturnType() == int.class ? 0 : null;
                });
        // attachInterface makes queryLocalInterface return the proxy in-process, so the platform
        // calls it directly instead of through IPC.
        binder.attachInterface(impl, IMediaProjection.class.getName());
        Bundle extras = new Bundle();
        // The extra key MediaProjectionManager.getMediaProjection reads the projection binder
        // from.
        extras.putBinder("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        return new Intent().putExtras(extras);
    }

    public static MediaProjection projection() {
        // Builds a new consent on each call, so each projection has its own binder and adds its
        // own callback to projections.
        return app().getSystemService(MediaProjectionManager.class).getMediaProjection(Activity.RESULT_OK, consent());
    }

    public static void idle(int seconds) {
        // Advances the main looper's clock and runs what falls due; idle(0) runs only work that is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** Closes a screen: the process goes to the background, as App's next start expects. */
    public static void close(ActivityController<?> screen) {
        screen.pause().stop().destroy();
        // One more second lets ProcessLifecycleOwner's delayed stop dispatch run, so the process
        // counts as in the background.
        idle(1);
    }

    /** Runs the pending android-job jobs where the OS would; returns their tags. */
    public static List<String> runJobs() {
        List<String> tags = new ArrayList<>();
        for (JobRequest request : JobManager.instance().getAllJobRequests()) {
            tags.add(request.getTag());
            // Each pending request is run through android-job's own execution path, as the
            // platform would when the job fires.
            JobProxy.Common common = new JobProxy.Common(app(), new JobCat("test"), request.getJobId());
            common.executeJobRequest(common.getPendingRequest(true, true), null);
        }
        return tags;
    }

    /** Creates and starts the service the app asked for, as the OS would. */
    public static <T extends Service> ServiceController<T> startNext(Class<T> type) {
        // Consumes the next started service; if none was started, intent is null and the next line
        // throws NullPointerException.
        Intent intent = shadowOf(app()).getNextStartedService();
        if (!intent.getComponent().getClassName().equals(type.getName())) throw new AssertionError(intent);
        return Robolectric.buildService(type, intent).create().startCommand(0, 1);
    }

    /** The class of the next activity started, or service stopped, by the app. */
    public static String started() {
        // Consumes the next started activity and throws NullPointerException if there is none.
        return shadowOf(app()).getNextStartedActivity().getComponent().getClassName();
    }

    public static String stopped() {
        // Unlike started, returns null when no service was stopped, so tests can assert that
        // nothing stopped.
        Intent intent = shadowOf(app()).getNextStoppedService();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @SuppressWarnings("unchecked")
    static <T extends Throwable> void sneakyThrow(Throwable t) throws T {
        // T is erased, so the unchecked cast does nothing at runtime and the checked exception
        // escapes a method that declares none.
        throw (T) t;
    }
}
