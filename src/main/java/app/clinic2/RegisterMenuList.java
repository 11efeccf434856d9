package app.clinic2;

import java.util.ArrayList;

/**
 * Menu rows in display order. RegistrationMenuFragment matches these exact labels to decide what each
 * row opens.
 */
public final class RegisterMenuList extends ArrayList<String> {

    public RegisterMenuList() {
        add("預約掛號");
        add("掛號查詢/取消");
        add("醫師代(停)診");
        add("看診醫師專長");
        add("初診資料填寫");
    }
}
