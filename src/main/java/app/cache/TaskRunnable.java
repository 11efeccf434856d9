package app.cache;

import android.os.Handler;

import adapters.BannerAdapter;

import app.clinic2.AdvertisingFragment;

/**
 * Runs the deferred action chosen by kind (the service home's page grids; the other kinds merged
 * into this class belonged to library code the app does not have). target and argument are cast
 * to the kind's types, so a pair that doesn't match its kind fails with ClassCastException only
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
