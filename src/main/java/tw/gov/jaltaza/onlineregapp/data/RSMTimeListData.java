/*
 * Plain holder for one reservation time-slot result: a patient number, a slot id, the slot text, a
 * reason text and an integer result code. The fields have package access, so other classes in this
 * package can read and write them without going through the accessors.
 */
package tw.gov.jaltaza.onlineregapp.data;

public class RSMTimeListData {
    String hid; //病歷號
    String opdsysdc; //預約時段滿號時的原因
    String opdsysid; //預約時段編碼
    String opdsysvl; //預約時段
    /**
     * The only int field, so it reads 0 until it is set.
     */
    int zopdsyss; //預約結果

    public String getHid() {
        return hid;
    }

    public String getOpdsysdc() {
        return opdsysdc;
    }

    public String getOpdsysid() {
        return opdsysid;
    }

    public String getOpdsysvl() {
        return opdsysvl;
    }

    public int getZopdsyss() {
        return zopdsyss;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setOpdsysdc(String opdsysdc) {
        this.opdsysdc = opdsysdc;
    }

    public void setOpdsysid(String opdsysid) {
        this.opdsysid = opdsysid;
    }

    public void setOpdsysvl(String opdsysvl) {
        this.opdsysvl = opdsysvl;
    }

    public void setZopdsyss(int zopdsyss) {
        this.zopdsyss = zopdsyss;
    }
}
