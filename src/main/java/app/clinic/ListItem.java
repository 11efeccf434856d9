/*
 * Plain mutable record with public fields and no behaviour. The schedule list fills one per header
 * or clinic session and reads it back by viewType.
 */
package app.clinic;

/**
 * One row of the clinic schedule list (ClinicListFragment): a period header (viewType 0, period
 * name in content) or a clinic session (viewType 1) read from the schedule reply.
 */
public final class ListItem {
    /**
     * 0 is a header row, which needs only ampm, sessionIndex and content; 1 is a session row,
     * which reads the rest.
     */
    public int viewType;
    /** Period code "A", "P" or "N" (pampm) and its order 1..3. */
    public String ampm;
    public int sessionIndex;
    public String altDoctorName;
    public String content;
    public String section;
    public String room;
    public String roomCode;
    public String collect;
    public String doctorName;
    public String doctorSex;
    public String confirmMessage;
    public String sectionAddress;
    public String state;
    /** The session date, yyyy-MM-dd. */
    public String dateStr;
    public boolean quotaFull;
    public String deleteNote;
    public String todayStr;
    public String stateStr;
    public boolean todayOpen;
    public boolean teachingClinic;
    public boolean todayOverTime;
    public boolean firstRegister;
    public boolean elderRegister;
}
