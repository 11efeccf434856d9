/*
 * Mutable holder for one row of data, built from getter and setter pairs over package-private
 * fields, whose int viewType marks the row as ViewTypeGroup or ViewTypeChild. Several values come
 * in parallel forms, such as pampm with pampmInt, pdstate with its Str, StrZhTW and NumStr
 * variants, and many text fields with a ZhTW twin. Nothing here keeps those forms in step, because
 * each setter writes only its own field.
 */
package tw.gov.jaltaza.onlineregapp.data;

public class ClinicData {
    /**
     * These are the two values the shown code gives viewType, but setViewType does not check its
     * argument, so other ints can be stored too.
     */
    public final static int ViewTypeGroup = 0;
    public final static int ViewTypeChild = 1;

    /**
     * A new object counts as ViewTypeGroup (0) until setViewType is called.
     */
    int viewType = ViewTypeGroup;

    /**
     * Fields have package access, so classes in this package can read and write them directly and
     * bypass the accessors below.
     */
    int pampmInt;
    String pampm;
    String pdate;
    String pdateStr;
    String pweekday;
    String pweekdayZhTW;
    /**
     * The int fields prregno, dtlid and pcivcqta, like pampmInt, read 0 when never set, so 0
     * cannot be told apart from a missing value.
     */
    int prregno;
    String psect;
    String pdoccnam;
    String pdocenam;
    String pdocsex;
    String psectadr;
    String pregtype;
    String proom;
    String proomc;
    String pdstate;
    String pdstateStr;
    String pdstateStrZhTW;
    String pdstateNumStr;
    String pdoclo;
    String pcollect;
    String pclass;
    String hid;
    int dtlid;
    String confirmMsg;
    String confirmMsgZhTW;
    int pcivcqta;
    String pdocaltPdoccnam;
    String pdocaltPdocenam;
    String pdocaltPdocsex;
    String pdocaltPdocsexZhTW;
    String pdocsexZhTW;
    String todayStr;
    String todayStrZhTW;
    /**
     * The Boolean flags are wrapper objects that stay null until set; unboxing one, as in if
     * (data.getTodayOpen()), throws NullPointerException when it was never set.
     */
    Boolean todayOpen;
    Boolean teachingClinic;
    Boolean quotaFull;
    Boolean todayOverTime;
    String content;
    String econtent;
    String pdocalt;
    String pdelnote;
    Boolean elderRegister;
    Boolean firstRegister;

    /**
     * Getters hand back the stored value unchanged, with no defaults or formatting, so a String
     * getter returns null for a field that was never set.
     */
    public String getConfirmMsg() {
        return confirmMsg;
    }

    public String getConfirmMsgZhTW() {
        return confirmMsgZhTW;
    }

    public String getContent() {
        return content;
    }

    public int getDtlid() {
        return dtlid;
    }

    public String getEcontent() {
        return econtent;
    }

    public Boolean getElderRegister() {
        return elderRegister;
    }

    public Boolean getFirstRegister() {
        return firstRegister;
    }

    public String getHid() {
        return hid;
    }

    public String getPampm() {
        return pampm;
    }

    /**
     * pampmInt is stored apart from pampm; setting one does not update the other, so code that
     * calls only setPampm leaves pampmInt at 0.
     */
    public int getPampmInt() {
        return pampmInt;
    }

    public int getPcivcqta() {
        return pcivcqta;
    }

    public String getPclass() {
        return pclass;
    }

    public String getPcollect() {
        return pcollect;
    }

    public String getPdate() {
        return pdate;
    }

    public String getPdateStr() {
        return pdateStr;
    }

    public String getPdelnote() {
        return pdelnote;
    }

    public String getPdocalt() {
        return pdocalt;
    }

    /**
     * The pdocalt-prefixed fields are a separate set beside pdoccnam, pdocenam, pdocsex and
     * pdocsexZhTW, and setting pdocalt does not fill them.
     */
    public String getPdocaltPdoccnam() {
        return pdocaltPdoccnam;
    }

    public String getPdocaltPdocenam() {
        return pdocaltPdocenam;
    }

    public String getPdocaltPdocsex() {
        return pdocaltPdocsex;
    }

    public String getPdocaltPdocsexZhTW() {
        return pdocaltPdocsexZhTW;
    }

    public String getPdoccnam() {
        return pdoccnam;
    }

    public String getPdocenam() {
        return pdocenam;
    }

    public String getPdoclo() {
        return pdoclo;
    }

    public String getPdocsex() {
        return pdocsex;
    }

    public String getPdocsexZhTW() {
        return pdocsexZhTW;
    }

    public String getPdstate() {
        return pdstate;
    }

    /**
     * pdstateNumStr, pdstateStr and pdstateStrZhTW are separate fields next to pdstate, and each
     * must be set on its own.
     */
    public String getPdstateNumStr() {
        return pdstateNumStr;
    }

    public String getPdstateStr() {
        return pdstateStr;
    }

    public String getPdstateStrZhTW() {
        return pdstateStrZhTW;
    }

    public String getPregtype() {
        return pregtype;
    }

    public String getProom() {
        return proom;
    }

    public String getProomc() {
        return proomc;
    }

    public int getPrregno() {
        return prregno;
    }

    public String getPsect() {
        return psect;
    }

    public String getPsectadr() {
        return psectadr;
    }

    public String getPweekday() {
        return pweekday;
    }

    public String getPweekdayZhTW() {
        return pweekdayZhTW;
    }

    /**
     * Like the other Boolean getters, this returns null when quotaFull was never set.
     */
    public Boolean getQuotaFull() {
        return quotaFull;
    }

    public Boolean getTeachingClinic() {
        return teachingClinic;
    }

    public Boolean getTodayOpen() {
        return todayOpen;
    }

    public Boolean getTodayOverTime() {
        return todayOverTime;
    }

    public String getTodayStr() {
        return todayStr;
    }

    public String getTodayStrZhTW() {
        return todayStrZhTW;
    }

    public int getViewType() {
        return viewType;
    }

    /**
     * Setters store the argument as given, without validation, and accept null for every object
     * field.
     */
    public void setConfirmMsg(String confirmMsg) {
        this.confirmMsg = confirmMsg;
    }

    public void setConfirmMsgZhTW(String confirmMsgZhTW) {
        this.confirmMsgZhTW = confirmMsgZhTW;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDtlid(int dtlid) {
        this.dtlid = dtlid;
    }

    public void setEcontent(String econtent) {
        this.econtent = econtent;
    }

    public void setElderRegister(Boolean elderRegister) {
        this.elderRegister = elderRegister;
    }

    public void setFirstRegister(Boolean firstRegister) {
        this.firstRegister = firstRegister;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setPampm(String pampm) {
        this.pampm = pampm;
    }

    public void setPampmInt(int pampmInt) {
        this.pampmInt = pampmInt;
    }

    public void setPcivcqta(int pcivcqta) {
        this.pcivcqta = pcivcqta;
    }

    public void setPclass(String pclass) {
        this.pclass = pclass;
    }

    public void setPcollect(String pcollect) {
        this.pcollect = pcollect;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public void setPdateStr(String pdateStr) {
        this.pdateStr = pdateStr;
    }

    public void setPdelnote(String pdelnote) {
        this.pdelnote = pdelnote;
    }

    public void setPdocalt(String pdocalt) {
        this.pdocalt = pdocalt;
    }

    public void setPdocaltPdoccnam(String pdocaltPdoccnam) {
        this.pdocaltPdoccnam = pdocaltPdoccnam;
    }

    public void setPdocaltPdocenam(String pdocaltPdocenam) {
        this.pdocaltPdocenam = pdocaltPdocenam;
    }

    public void setPdocaltPdocsex(String pdocaltPdocsex) {
        this.pdocaltPdocsex = pdocaltPdocsex;
    }

    public void setPdocaltPdocsexZhTW(String pdocaltPdocsexZhTW) {
        this.pdocaltPdocsexZhTW = pdocaltPdocsexZhTW;
    }

    public void setPdoccnam(String pdoccnam) {
        this.pdoccnam = pdoccnam;
    }

    public void setPdocenam(String pdocenam) {
        this.pdocenam = pdocenam;
    }

    public void setPdoclo(String pdoclo) {
        this.pdoclo = pdoclo;
    }

    public void setPdocsex(String pdocsex) {
        this.pdocsex = pdocsex;
    }

    public void setPdocsexZhTW(String pdocsexZhTW) {
        this.pdocsexZhTW = pdocsexZhTW;
    }

    public void setPdstate(String pdstate) {
        this.pdstate = pdstate;
    }

    public void setPdstateNumStr(String pdstateNumStr) {
        this.pdstateNumStr = pdstateNumStr;
    }

    public void setPdstateStr(String pdstateStr) {
        this.pdstateStr = pdstateStr;
    }

    public void setPdstateStrZhTW(String pdstateStrZhTW) {
        this.pdstateStrZhTW = pdstateStrZhTW;
    }

    public void setPregtype(String pregtype) {
        this.pregtype = pregtype;
    }

    public void setProom(String proom) {
        this.proom = proom;
    }

    public void setProomc(String proomc) {
        this.proomc = proomc;
    }

    public void setPrregno(int prregno) {
        this.prregno = prregno;
    }

    public void setPsect(String psect) {
        this.psect = psect;
    }

    public void setPsectadr(String psectadr) {
        this.psectadr = psectadr;
    }

    public void setPweekday(String pweekday) {
        this.pweekday = pweekday;
    }

    public void setPweekdayZhTW(String pweekdayZhTW) {
        this.pweekdayZhTW = pweekdayZhTW;
    }

    public void setQuotaFull(Boolean quotaFull) {
        this.quotaFull = quotaFull;
    }

    public void setTeachingClinic(Boolean teachingClinic) {
        this.teachingClinic = teachingClinic;
    }

    public void setTodayOpen(Boolean todayOpen) {
        this.todayOpen = todayOpen;
    }

    public void setTodayOverTime(Boolean todayOverTime) {
        this.todayOverTime = todayOverTime;
    }

    public void setTodayStr(String todayStr) {
        this.todayStr = todayStr;
    }

    public void setTodayStrZhTW(String todayStrZhTW) {
        this.todayStrZhTW = todayStrZhTW;
    }

    /**
     * Accepts any int, not only ViewTypeGroup or ViewTypeChild.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }
}
