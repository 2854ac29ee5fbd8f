package com.alnoren.cc.eztechclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends JobTestBase {

    @Test
    public void rightPasswordSyncsAndOpensTheMainScreen() throws Exception {
        AppMainShow main = loginAndSync();
        assertEquals("parent01 王芳 123456 13800000001 1 1 2014", main.getIntent().getStringExtra("parentinfor"));
        assertEquals(3, ((ListView) main.findViewById(R.id.list_items)).getAdapter().getCount());
    }

    @Test
    public void savedPasswordFillsTheFieldsOnTheNextStart() {
        AppLogin login = start(AppLogin.class, null, null);
        type(login, R.id.login_user_edit, "parent01");
        type(login, R.id.login_passwd_edit, "123456");
        click(login, R.id.btnsavepwd);
        AppLogin next = start(AppLogin.class, null, null);
        assertEquals("parent01", text(next, R.id.login_user_edit));
        assertEquals("123456", text(next, R.id.login_passwd_edit));
    }
}
