/*
 * Six row labels; label i names the page at index i of ProgressFragmentList.
 */
package app.clinic2;

import java.util.ArrayList;

public final class ProgressTitleList extends ArrayList<String> {
    public ProgressTitleList() {
        add("看診進度");
        add("今日領藥進度");
        add("抽血.癌症中心進度");
        add("放射線部檢查進度");
        add("手術進度");
        add("櫃台服務進度");
    }
}
