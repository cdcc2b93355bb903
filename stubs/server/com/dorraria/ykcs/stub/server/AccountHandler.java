// Local stand-in for the app's backend: the account area (MeServiceApi's me7/account/* sign-in calls and the
// translator's own data that the start and login paths load), answered from the Store.
package com.dorraria.ykcs.stub.server;

import com.dorraria.ykcs.stub.server.StandInServer.Call;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Arrays;

import javax.imageio.ImageIO;

import static com.dorraria.ykcs.stub.server.StandInServer.fail;
import static com.dorraria.ykcs.stub.server.StandInServer.ok;

public final class AccountHandler implements StandInServer.Area {

    /**
     * Error codes the stand-in answers with; 210013 (session no longer valid) is the one SplashPresenter handles,
     * 210000 (a picture code is needed first) the one on which the app shows ImageIdentifyDialog.
     */
    public static final String PICTURE_CODE = "210000";
    public static final String NO_ACCOUNT = "210001";
    public static final String WRONG_PASSWORD = "210002";
    public static final String WRONG_CODE = "210003";
    public static final String PHONE_TAKEN = "210004";
    public static final String MISSING_PARAMETER = "210005";
    public static final String NOT_SIGNED_IN = "210013";

    @Override
    public void register(StandInServer server) {
        server.route("me7/account/sendVerificationCode", AccountHandler::sendCode);
        server.route("me7/account/validateVerificationCode", AccountHandler::checkCode);
        server.route("me7/account/codeLogin", AccountHandler::codeLogin);
        server.route("me7/account/passwordLogin", AccountHandler::passwordLogin);
        server.route("me7/account/register", AccountHandler::register);
        server.route("me7/account/autoLogin", AccountHandler::autoLogin);
        server.route("me7/translator/getInfo", AccountHandler::translatorInfo);
        server.route("me7/translator/getAutoReply", AccountHandler::autoReply);
        server.route(PICTURE_PATH, AccountHandler::picture);
    }

    /** type: Login / Find need a known phone; Register / Bind need a free one. The code stays in the store. */
    private static JsonElement sendCode(Call call, Store store) {
        String phone = call.param("phone");
        if (phone == null || phone.isEmpty()) {
            return fail(MISSING_PARAMETER, "phone is required");
        }
        boolean known = store.account(phone) != null;
        String type = call.param("type");
        if (("Register".equals(type) || "Bind".equals(type)) && known) {
            return fail(PHONE_TAKEN, "this phone is already registered");
        }
        if (("Login".equals(type) || "Find".equals(type)) && !known) {
            return fail(NO_ACCOUNT, "no account with this phone");
        }
        // a marked phone needs the picture code of the asking device (its udid header) first
        String picture = Store.PICTURE + call.header("udid");
        if (store.needsPictureCode(phone)) {
            if (!store.checkCode(picture, call.param("imageCode"))) {
                store.issueCode(picture);
                return fail(PICTURE_CODE, "please enter the code in the picture");
            }
            store.useCode(picture);
        }
        store.issueCode(phone);
        return ok(new JsonObject());
    }

    /** Where ImageIdentifyDialog loads the picture: PICTURE_PATH + udid + ".image". */
    private static final String PICTURE_PATH = "me7/account/";

    /** Digits 0-9 as 3x5 dots: one octal digit (three dots) per row, the top row first. */
    private static final int[] DIGITS = {075557, 026227, 071747, 071717, 055711, 074717, 074757, 071111, 075757, 075717};

    /** A PNG with the device's picture code drawn in it (a fresh code where it has none); HTTP 404 for other names. */
    private static JsonElement picture(Call call, Store store) {
        String name = call.path.substring(PICTURE_PATH.length());
        if (!name.endsWith(".image")) {
            call.status = 404;
            return fail("404", "no such endpoint on the stand-in: " + call.path);
        }
        String device = name.substring(0, name.length() - ".image".length());
        String code = store.pictureCode(device) != null ? store.pictureCode(device) : store.issueCode(Store.PICTURE + device);
        int dot = 6;
        int width = (code.length() * 4 + 1) * dot;
        int height = 7 * dot;
        int[] pixels = new int[width * height];
        Arrays.fill(pixels, 0xFFFFFF);
        for (int i = 0; i < code.length(); i++) {
            int glyph = DIGITS[code.charAt(i) - '0'];
            for (int y = 0; y < 5 * dot; y++) {
                for (int x = 0; x < 3 * dot; x++) {
                    if ((glyph >> ((4 - y / dot) * 3 + 2 - x / dot) & 1) == 1) {
                        pixels[(dot + y) * width + (i * 4 + 1) * dot + x] = 0x333333;
                    }
                }
            }
        }
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, width, height, pixels, 0, width);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", png);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        call.bytes = png.toByteArray();
        call.bytesType = "image/png";
        return null;
    }

    private static JsonElement checkCode(Call call, Store store) {
        if (!store.checkCode(call.param("phone"), call.param("verificationCode"))) {
            return fail(WRONG_CODE, "wrong verification code");
        }
        return ok(null);
    }

    private static JsonElement codeLogin(Call call, Store store) {
        String phone = call.param("phone");
        if (!store.checkCode(phone, call.param("verificationCode"))) {
            return fail(WRONG_CODE, "wrong verification code");
        }
        Store.Account account = store.account(phone);
        if (account == null) {
            return fail(NO_ACCOUNT, "no account with this phone");
        }
        store.useCode(phone);
        return signIn(account, store);
    }

    private static JsonElement passwordLogin(Call call, Store store) {
        Store.Account account = store.account(call.param("loginName"));
        if (account == null) {
            return fail(NO_ACCOUNT, "no account with this phone or email");
        }
        if (account.password == null || !account.password.equals(call.param("password"))) {
            return fail(WRONG_PASSWORD, "wrong password");
        }
        return signIn(account, store);
    }

    private static JsonElement register(Call call, Store store) {
        String phone = call.param("phone");
        String password = call.param("password");
        if (phone == null || password == null || password.isEmpty()) {
            return fail(MISSING_PARAMETER, "phone and password are required");
        }
        if (!store.checkCode(phone, call.param("verificationCode"))) {
            return fail(WRONG_CODE, "wrong verification code");
        }
        if (store.account(phone) != null) {
            return fail(PHONE_TAKEN, "this phone is already registered");
        }
        store.useCode(phone);
        Store.Account account = store.addAccount(call.param("internationalCode"), phone, password);
        account.profile.addProperty("nickname", call.param("nickname"));
        return signIn(account, store);
    }

    /** Signed in by the token the app kept; an unknown or ended session gets 210013. */
    private static JsonElement autoLogin(Call call, Store store) {
        Store.Account account = call.account();
        if (account == null) {
            return fail(NOT_SIGNED_IN, "please sign in again");
        }
        JsonObject translator = account.profile.deepCopy();
        translator.addProperty("token", call.header("token"));
        return ok(translator);
    }

    /** The signed-in translator's profile, or another's when translatorId is given. */
    private static JsonElement translatorInfo(Call call, Store store) {
        Store.Account self = call.account();
        String translatorId = call.param("translatorId");
        if (translatorId == null) {
            return self == null ? fail(NOT_SIGNED_IN, "please sign in") : ok(withLists(self.profile.deepCopy()));
        }
        Store.Account other = store.accountById(translatorId);
        if (other == null) {
            return fail(NO_ACCOUNT, "no such translator");
        }
        JsonObject profile = withLists(other.profile.deepCopy());
        profile.addProperty("isFollow", ProfileHandler.follows(store, self, translatorId));
        return ok(profile);
    }

    /** A profile's lists are answered empty, not left out, when the translator has none. */
    private static JsonObject withLists(JsonObject profile) {
        for (String list : new String[]{"industryTags", "workExperiences"}) {
            if (!profile.has(list)) {
                profile.add(list, new JsonArray());
            }
        }
        return profile;
    }

    private static JsonElement autoReply(Call call, Store store) {
        Store.Account account = call.account();
        if (account == null) {
            return fail(NOT_SIGNED_IN, "please sign in");
        }
        JsonArray list = new JsonArray();
        synchronized (account.autoReplies) {
            for (JsonObject reply : account.autoReplies) {
                list.add(reply);
            }
        }
        JsonObject data = new JsonObject();
        data.add("list", list);
        return ok(data);
    }

    /** TranslatorBean: the profile plus the session token the app stores. */
    private static JsonElement signIn(Store.Account account, Store store) {
        JsonObject translator = account.profile.deepCopy();
        translator.addProperty("token", store.openSession(account));
        return ok(translator);
    }
}
