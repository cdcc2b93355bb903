package com.dorraria.ykcs.business.account;

import android.app.Activity;
import android.widget.TextView;

import com.dorraria.ykcs.MeApplication;
import com.dorraria.ykcs.R;
import com.dorraria.ykcs.StartSupport;
import com.dorraria.ykcs.business.account.view.LoginActivity;
import com.dorraria.ykcs.session.AppHelper;
import com.dorraria.ykcs.stub.server.Store;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/** What the account, profile and settings tests do beside StartSupport: type on a screen, pick a picture, sign
 * in through the login screen. */
public final class Screens {

    public static final String PHONE = "13800000000";
    public static final String PASSWORD = "abcd1234";

    private Screens() {
    }

    public static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /** A small picture file, as the picture picker hands one on. */
    public static File picture() {
        try {
            File file = File.createTempFile("picked", ".png");
            ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB), "png", file);
            return file;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    /** An account in the stand-in, signed in through the login screen's password mode, its profile loaded. */
    public static Store.Account signIn(Store store) {
        return signIn(store, account -> { });
    }

    /** As signIn(store), with what the test adds to the account before it signs in. */
    public static Store.Account signIn(Store store, Consumer<Store.Account> before) {
        Store.Account account = store.addAccount("86", PHONE, PASSWORD);
        account.profile.addProperty("nickname", "Lin");
        account.profile.addProperty("openfireId", "lin");
        before.accept(account);
        LoginActivity login = StartSupport.start(LoginActivity.class, null);
        type(login, R.id.et_account, PHONE);
        type(login, R.id.et_paw, PASSWORD);
        StartSupport.tap(login, R.id.btn_login);
        StartSupport.waitFor(() -> AppHelper.isLoggedIn() && MeApplication.instance.getTranslatorInfo() != null);
        return account;
    }
}
