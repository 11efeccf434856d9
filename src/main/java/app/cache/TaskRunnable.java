package app.cache;

import android.os.Handler;

import java.util.Map;

import adapters.BannerAdapter;

import app.clinic2.AdvertisingFragment;

import concurrent.ScheduledTask;

import events.Event;
import events.Listener;

/**
 * Runs one of three deferred actions chosen by kind. target and argument are cast to different
 * types for each kind, so a pair that doesn't match its kind fails with ClassCastException only
 * when run.
 */
public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object target;
    public final Object argument;

    public TaskRunnable ( Object target , int kind , Object argument ) {
        this.kind = kind ;
        this.target = target ;
        this.argument = argument ;
    }

    @Override
    public final void run () {
        switch ( this.kind ) {
            case 0 : {
                Map.Entry entry = (Map.Entry) target ;
                Event event = (Event) argument ;
                ( (Listener) entry.getKey () ).onEvent ( event ) ;
                break;
            }
            case 1 : {
                Runnable runnable = (Runnable) target ;
                ScheduledTask.TaskCallback callback = (ScheduledTask.TaskCallback) argument ;
                try {
                    runnable.run () ;
                } catch ( Exception e1 ) {
                    ( (ScheduledTask.ErrorReporter) callback ).owner.fail ( e1 ) ;
                    throw e1 ;
                }
                break;
            }
            default: {
                // Every other kind fills only the pagers whose item list is non-empty. Message 0
                // is sent after all five checks, even when no adapter was set.
                AdvertisingFragment fragment = (AdvertisingFragment) target;
                Handler handler = (Handler) argument;
                if (fragment.firstItems.size() > 0) {
                    // The container's measured height is read when this runs, so it reflects the
                    // last measure pass at that moment.
                    BannerAdapter adapter = new BannerAdapter(fragment.getContext(), fragment.container.getMeasuredHeight(), fragment.firstItems, fragment.firstExtras);
                    fragment.firstPager.setAdapter(adapter);
                }

                if (fragment.secondItems.size() > 0) {
                    BannerAdapter adapter = new BannerAdapter(fragment.getContext(), fragment.container.getMeasuredHeight(), fragment.secondItems, fragment.secondExtras);
                    fragment.secondPager.setAdapter(adapter);
                }

                if (fragment.thirdItems.size() > 0) {
                    BannerAdapter adapter = new BannerAdapter(fragment.getContext(), fragment.container.getMeasuredHeight(), fragment.thirdItems, fragment.thirdExtras);
                    fragment.thirdPager.setAdapter(adapter);
                }

                if (fragment.fourthItems.size() > 0) {
                    BannerAdapter adapter = new BannerAdapter(fragment.getContext(), fragment.container.getMeasuredHeight(), fragment.fourthItems, fragment.fourthExtras);
                    fragment.fourthPager.setAdapter(adapter);
                }

                if (fragment.fifthItems.size() > 0) {
                    BannerAdapter adapter = new BannerAdapter(fragment.getContext(), fragment.container.getMeasuredHeight(), fragment.fifthItems, fragment.fifthExtras);
                    fragment.fifthPager.setAdapter(adapter);
                }
                handler.sendEmptyMessage(0);
                break;
            }
        }
    }
}
