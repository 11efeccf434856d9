/*
 * Binds schedule ListItems into a RecyclerView of clinic session rows, which may include group
 * header rows. In mode 1 each item's viewType picks the header or row layout; any other mode
 * inflates the doctor layout for every row. Binding builds the doctor label, room text and state
 * text from the item. It then picks a background, and only rows given the noclick background get a
 * RegisterClickListener. That listener reads timeText, startTime, endTime, childItem, department
 * and defaultListener back from this adapter. In mode 2 a row also shows its session date, and an
 * infoMap entry for that date can replace its name and state.
 */
package app.adapter2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.clinic.HealthNoticeFields;
import app.clinic.ListItem;
import app.clinic2.ReservationClickListener;
import app.util.AppUtils;

import tw.gov.jaltaza.onlineregapp.R;
import tw.gov.jaltaza.onlineregapp.viewHolder.ChildItem;

public final class ClinicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    /**
     * Four-digit hour and minute, e.g. a currentTime of 14:05 gives "1405", in the same HHmm form
     * that RegisterClickListener parses startTime and endTime with.
     */
    public final String timeText;           // for register enable calculate
    public final String startTime;          // for register enable calculate
    public final String endTime;            // for register enable calculate
    public final String department;         //科別
    /**
     * Held by reference. getItemCount, getItemViewType and every position lookup here and in
     * RegisterClickListener read this same list.
     */
    public final List<ListItem> items;
    public final View.OnClickListener defaultListener;
    public final ChildItem childItem;
    /**
     * Read only in mode 2, with an item's trimmed dateStr as the key.
     */
    public final HashMap<String, HealthNoticeFields> infoMap;
    public int mode = 1;       //1: cliniclistitem / layout_item_clinic_group, 其他: layout_item_clinic_doctor, 2: 掛號記錄狀態
    /**
     * Refers only to the view made by the latest onCreateViewHolder call and is overwritten on
     * each one.
     */
    public View currentView;

    /**
     * The raw HashMap is stored as a map of HealthNoticeFields, so callers must put only that type
     * in it.
     */
    public ClinicAdapter(FragmentActivity context, String department, Date currentTime,
                         ArrayList<ListItem> items, ChildItem item, String startTime, String endTime,
                         ReservationClickListener listener, int mode, HashMap infoMap) {
        this.context = context;
        // Formatted once here, so the registration window check uses the time the adapter was
        // built, not the time a row is tapped.
        this.timeText = new SimpleDateFormat("HHmm").format(currentTime);
        this.items = items;
        this.childItem = item;
        this.startTime = startTime;
        this.endTime = endTime;
        this.defaultListener = listener;
        this.department = department;
        this.mode = mode;
        this.infoMap = infoMap;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parentView, int viewType) {
        // In mode 1, viewType 0 gets the group header layout and any other viewType gets the
        // clinic row layout.
        if (mode == 1) {
            this.currentView = LayoutInflater.from(parentView.getContext()).
                    inflate(viewType == 0 ? R.layout.layout_item_clinic_group
                            : R.layout.cliniclistitem, parentView, false);
        } else {
            this.currentView = LayoutInflater.from(parentView.getContext()).inflate(R.layout.layout_item_clinic_doctor, parentView, false);
        }
        return new ClinicViewHolder(this.currentView);
    }

    @Override
    public int getItemViewType(int position) {
        // The type comes straight from each ListItem, so an item with viewType 0 is treated as a
        // group header throughout binding.
        return items.get(position).viewType;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int listViewNum) {
        // onCreateViewHolder only ever creates ClinicViewHolder, so this cast holds for every row.
        ClinicViewHolder viewHolder = (ClinicViewHolder) holder;
        TextView clinicstate = viewHolder.clinicStateView;
        Context context = this.context;
        List<ListItem> items = this.items;

        // Header rows set only styled text and return before any click handling. groupView is null
        // when the inflated layout has no tv_group, and then nothing is bound.
        if (items.get(listViewNum).viewType == 0) {
            //layout_item_clinic_group
            TextView groupTitleView = viewHolder.groupView;
            if (groupTitleView != null) {
                AppUtils.applyGroupStyle(context, groupTitleView);
                groupTitleView.setText(items.get(listViewNum).content);
            }

            return;
        }

        //cliniclistitem:
        String name;
        String clinicnumber;      //診間號
        String preName;
        String sessionDate;       //看診日期
        Boolean isQuotaFull;           //有號
        Boolean isSuspended;      //停診

        Boolean autoAssignedSuspend;
        Boolean autoAssignedConsultantSuspended;
        String cellDataText;
        String clinicstateText;
        Boolean clinicstateVisibility;
        try {
            // Each string field read here is trimmed, so it must be non-null. The Boolean fields
            // are unboxed in the checks below, so they must be non-null too.
            name = items.get(listViewNum).doctorName.trim();             //姓名
            String prof_code = ""; //職稱: the schedule reply carries no title
            String doccode = items.get(listViewNum).altDoctorName.trim();   //代診醫生
            clinicstateText = items.get(listViewNum).stateStr.trim();  //醫生狀態
            isQuotaFull = items.get(listViewNum).quotaFull;                             //額滿
            clinicnumber = items.get(listViewNum).room.trim();     //診間號
            clinicstateVisibility = false;              //顯示醫生狀態: only record mode shows it
            cellDataText = items.get(listViewNum).state.trim();     //看診狀態 ("2" 停診)
            isSuspended = items.get(listViewNum).todayOverTime;                        //超過掛號時間
            autoAssignedSuspend = items.get(listViewNum).todayOpen;
            preName = items.get(listViewNum).deleteNote;
            autoAssignedConsultantSuspended = false; // the schedule reply has no such flag
            Boolean isEU = false; // the schedule reply has no such flag
            if (clinicstateVisibility) { //醫生狀態狀態
                clinicstate.setVisibility(View.VISIBLE);
            } else {
                clinicstate.setVisibility(View.GONE);
            }

            // With prof_code empty, only two results occur. A substitute adds a space, the
            // substitute's name and one marker character, e.g. name "A" with doccode "B" gives "A
            // B" plus the marker. No substitute leaves the name unchanged.
            if (doccode.length() > 0) {
                if (prof_code.length() > 0) {
                    name += prof_code + doccode + "\u4ee3"; //醫生+職稱,e.g.王ＯＯ主任
                } else {
                    name += " " + doccode + "\u4ee3"; //只有醫生,e.g.王ＯＯ
                }
            } else { //醫生代號空值:
                if (prof_code.length() > 0) {
                    name += prof_code;
                }
            }

            TextView clinicnu = viewHolder.clinicNumberView;
            TextView clinicname = viewHolder.nameView;
            View cliniclayout = viewHolder.itemView;
            TextView state = viewHolder.stateView;
            clinicname.setText(name); //醫生
            clinicnu.setText(clinicnumber + "\u8a3a");
            // The state text uses dark_red in accessibility mode and ipsmap_red_a11 otherwise. The
            // name, room and doctor state texts are set to black on every bind.
            AppUtils.setTextColor(context, state, (AppUtils.isAccessibilityMode(context)) ? R.color.dark_red : R.color.ipsmap_red_a11);
            int black = R.color.black;
            AppUtils.setTextColor(context, clinicname, black);
            AppUtils.setTextColor(context, clinicnu, black);
            AppUtils.setTextColor(context, clinicstate, black);
            // Accessibility mode puts the period label before the room. Any copy of the room
            // suffix character in the label becomes a space. An unknown period code gives an empty
            // label, leaving just the room and suffix.
            if (AppUtils.isAccessibilityMode(context)) {
                String periodCode = items.get(listViewNum).ampm.trim();
                clinicnu.setText(periodLabel(context, periodCode).replace("\u8a3a"," ") + clinicnumber + "\u8a3a");
            } else {
                clinicnu.setText(clinicnumber + "\u8a3a");
            }

            String emsg;
            // A blank value or a lone U+3000 ideographic space counts as empty and hides the state
            // view.
            if (!TextUtils.isEmpty(clinicstateText) && !"\u3000".equals(clinicstateText)) {
                state.setVisibility(View.VISIBLE);
            } else {
                state.setVisibility(View.GONE);
            }
            state.setText(clinicstateText);

            // Applies only when the row is not full, its state is not "2", it is not over time and
            // todayOpen is false. The state text is then replaced with deleteNote and stateStr
            // joined by the system line separator, e.g. "note" and "busy" give "note", a line
            // break, then "busy". The view is made visible even when both parts are empty.
            if (!isQuotaFull && !"2".equals(cellDataText) && !isSuspended && !autoAssignedSuspend) {
                StringBuilder s = new StringBuilder();
                if (!TextUtils.isEmpty(preName)) {
                    s.append(preName);
                }
                if (!TextUtils.isEmpty(clinicstateText)) {
                    if (s.length() > 0) {
                        s.append(System.getProperty("line.separator"));
                    }
                    s.append(clinicstateText);
                }
                emsg = s.toString();
                state.setVisibility(View.VISIBLE);
                state.setText(emsg);
            }

            // start decide drawable
            int cliniclistitemTvBgDrawResource = R.mipmap.clinic_item_click;
            // The noclick background needs state not "2" (stopped), not over time, and open today.
            // It also needs one of these: not full, consultant suspended, or EU. Every other
            // row keeps the click background.
            if (!"2".equals(cellDataText) && !isSuspended && autoAssignedSuspend && (!isQuotaFull || autoAssignedConsultantSuspended || isEU)) {
                // This branch needs todayOpen true, while the text step above needs it false. So
                // no row gets both the joined text and the noclick background.
                cliniclistitemTvBgDrawResource = R.mipmap.clinic_item_noclick;
            }
            // 掛號記錄狀態
            if (mode == 2) {
                // In record mode, the session date with slashes replaces the doctor state.
                sessionDate = items.get(listViewNum).dateStr.trim();
                clinicstate.setVisibility(View.VISIBLE);
                clinicstate.setText(sessionDate.replace("-", "/"));

                // Record mode uses the same period prefix as accessibility mode, so record rows
                // read period, room, then suffix whatever the accessibility setting.
                String periodCode = items.get(listViewNum).ampm.trim();
                String clinicPeriodText = periodLabel(context, periodCode).replace("\u8a3a"," ");
                clinicnu.setText(clinicPeriodText + clinicnumber + "\u8a3a"); //時段+診間號
                // infoMap is keyed by the trimmed date. A matching entry hides the doctor name,
                // shows its message, and resets the background to click. That means such a row
                // never gets a RegisterClickListener.
                HealthNoticeFields h = infoMap.get(sessionDate);
                if (h != null) {
                    clinicname.setText("");       //醫生
                    clinicname.setVisibility(View.GONE);
                    state.setVisibility(View.VISIBLE);
                    state.setText(h.getEmsg()); //狀態
                    cliniclistitemTvBgDrawResource = R.mipmap.clinic_item_click;
                }
            }

            //drawable
            viewHolder.itemLayout.setBackgroundResource(cliniclistitemTvBgDrawResource);

            // Only items with the noclick background open the registration
            cliniclayout.setOnClickListener(null);
            // The listener was cleared just before this, because a recycled view keeps its old
            // one. Without that, a row that now has the click background could still open
            // registration. The position captured is the one at bind time.
            if (cliniclistitemTvBgDrawResource == R.mipmap.clinic_item_noclick) {
                cliniclayout.setOnClickListener(new RegisterClickListener(this, listViewNum));
            }
        } catch (Exception e) {
           e.toString();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Maps the trimmed ampm code "A", "P" or "N" to the morning, afternoon or night string. Any
     * other code, including empty, gives "" so callers just omit the prefix. rawSession must be
     * non-null, because a switch on a null String throws NullPointerException.
     */
    public static String periodLabel(Context c, String rawSession) {
        switch (rawSession) {
            case "A":
                return c.getString(R.string.morning);
            case "P":
                return c.getString(R.string.afternoon);
            case "N":
                return c.getString(R.string.Night);
        }
        return "";
    }

    /**
     * ViewHolder class.
     */
    public final class ClinicViewHolder extends RecyclerView.ViewHolder {
        public final TextView nameView;
        public final TextView clinicStateView;
        public final TextView clinicNumberView;
        public final TextView stateView;
        public final TextView groupView;
        public final LinearLayout itemLayout;

        /**
         * One holder class serves all three layouts, so a view field is null when the inflated
         * layout lacks that id. Only groupView is checked for null here.
         */
        public ClinicViewHolder(View view) {
            super(view);
            groupView = view.findViewById(R.id.tv_group);
            if (groupView != null) {
                // Header titles are made non-focusable, non-clickable and hidden from
                // accessibility services, so focus moves past them to the session rows.
                groupView.setFocusable(false);
                groupView.setClickable(false);
                groupView.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_NO);
            }

            clinicStateView = view.findViewById(R.id.clinicstate);
            nameView = view.findViewById(R.id.name);
            clinicNumberView = view.findViewById(R.id.clinicnumber);
            stateView = view.findViewById(R.id.state);
            itemLayout = view.findViewById(R.id.linearLayout);
        }
    }

}
