/*
 * Handler callback for the advertising fragment with two jobs chosen by mode. Mode 0 shows an
 * update dialog naming latestVersion when updateFlag is Y. With forceUpdateFlag Y that dialog has
 * no later button and cannot be cancelled; otherwise it offers a button that dismisses it. Any
 * other mode attaches a click listener to each of up to five grids, one per menu section.
 */
package app.clinic2;

import android.app.AlertDialog;
import android.os.Handler;
import android.os.Message;
import android.widget.AdapterView;

public final class UpdateMessageCallback implements Handler.Callback {
    public final int mode;

    public final AdvertisingFragment fragment;

    public UpdateMessageCallback(AdvertisingFragment fragment, int mode) {
        this.mode = mode;
        this.fragment = fragment;
    }

    public final boolean handleMessage(Message message) {
        switch (mode) {
            case 0:
                if (fragment.updateFlag.equals("Y") || fragment.updateFlag.equals("Y")) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(fragment.requireContext());
                    builder.setTitle("\u66f4\u65b0");
                    StringBuilder sb = new StringBuilder();
                    sb.append("\u767c\u73fe\u65b0\u7248\u672c\n");
                    sb.append(fragment.latestVersion);
                    sb.append("\n\u8acb\u66f4\u65b0");
                    builder.setMessage(sb.toString());
                    builder.setPositiveButton("\u66f4\u65b0", new UpdateClickListener(this.fragment));
                    // The negative button and the non-cancelable setting are both keyed on
                    // forceUpdateFlag, so a forced update leaves only the update button as a way
                    // out.
                    if (!fragment.forceUpdateFlag.equals("Y")) {
                        builder.setNegativeButton("\u7a0d\u5f8c\u66f4\u65b0", new CancelDialogListener());
                    }
                    AlertDialog create = builder.create();
                    if (this.fragment.forceUpdateFlag.equals("Y")) {
                        create.setCancelable(false);
                    }
                    create.show();
                }
                break;
            default:
                // The section count limits which grids get listeners; for example, with three
                // sections only the first three grids are wired. Indexes past 4 are skipped by
                // continue.
                for (int sectionIndex = 0; sectionIndex < fragment.menuSections.size(); sectionIndex++) {
                    AdapterView gridView;
                    AdapterView.OnItemClickListener onItemClickListener;
                    // Each index maps to a fixed grid and listener pair, so menuSections must be
                    // ordered service, cost, first tab, second tab, then sub menu.
                    switch (sectionIndex) {
                        case 0:
                            gridView = fragment.serviceMenuGrid;
                            onItemClickListener = new ServiceMenuItemClickListener(this.fragment);
                            break;
                        case 1:
                            gridView = fragment.costGrid;
                            onItemClickListener = new CostItemClickListener(this.fragment);
                            break;
                        case 2:
                            gridView = fragment.firstTabGrid;
                            onItemClickListener = new FirstTabItemClickListener(this.fragment);
                            break;
                        case 3:
                            gridView = fragment.secondTabGrid;
                            onItemClickListener = new SecondTabItemClickListener(this.fragment);
                            break;
                        case 4:
                            gridView = fragment.subMenuGrid;
                            onItemClickListener = new SubMenuItemClickListener(this.fragment);
                            break;
                        default:
                            continue;
                    }
                    gridView.setOnItemClickListener(onItemClickListener);
                }
                break;
        }
        return true;
    }
}
