/*
 * Runs the DAOs on the Robolectric Android runtime: each test builds a DAO on the test
 * Application, writes rows, then reads them back through find to check order, per-user filtering,
 * replacement and deletion. Backend.serve is called once for the class and again before every
 * test, and the Application is read only after that call. The static helpers only build rows or
 * pull brand names out, so the assertions compare short name lists instead of whole objects.
 */
package com.beldador.nothing.module.model.dao;

import android.app.Application;

import com.beldador.nothing.Backend;
import com.beldador.nothing.module.model.dao.impl.BrandDaoImpl;
import com.beldador.nothing.module.model.dao.impl.BrandHistoryDaoImpl;
import com.beldador.nothing.module.model.dao.impl.WBFriendDaoImpl;
import com.beldador.nothing.version2.http.javabean.Brand;
import com.beldador.nothing.version2.http.pojo.AnnouncementData;
import com.beldador.nothing.version2.http.pojo.BrandData;
import com.beldador.nothing.version2.http.pojo.BrandHistoryData;
import com.beldador.nothing.version2.http.pojo.WBFriendData;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The local databases' DAOs as the screens use them: insert, query, update and delete on SQLite. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * Set anew in setUp before every test; every DAO in a test is constructed on it.
     */
    private Application application;

    @BeforeClass
    public static void serve() {
        Backend.serve();
    }

    @Before
    public void setUp() {
        Backend.serve();
        application = RuntimeEnvironment.getApplication();
    }

    /**
     * Sets only user, brand id and brand name, so a row built here again later can be compared
     * with a stored one made the same way.
     */
    private static BrandHistoryData history(String userId, String brandId, String name) {
        BrandHistoryData data = new BrandHistoryData();
        data.setUserId(userId);
        data.setBrandId(brandId);
        data.setBrandName(name);
        return data;
    }

    /**
     * Keeps the order of the rows, so an assertion on this list also checks the order find
     * returned them in.
     */
    private static List<String> names(List<BrandHistoryData> rows) {
        List<String> names = new ArrayList<>();
        for (BrandHistoryData row : rows) {
            names.add(row.getBrandName());
        }
        return names;
    }

    @Test
    public void brandHistoryIsTheUsersNewestFirstAndAChosenBrandMovesToTheTop() {
        BrandHistoryDaoImpl dao = new BrandHistoryDaoImpl(application);
        dao.insert(history("u1", "b1", "Acme"));
        dao.insert(history("u2", "b2", "Other"));
        BrandHistoryData zed = history("u1", "b3", "Zed");
        dao.insert(zed);
        // Trace: Acme (u1), Other (u2) and Zed (u1) go in, in that order; find("u1") gives Zed
        // then Acme, so a user's rows come newest first and u2's row is left out.
        assertEquals(Arrays.asList("Zed", "Acme"), names(dao.find("u1")));

        // as the tag settings do when a brand of the history is chosen again
        BrandHistoryData again = history("u1", "b1", "Acme");
        // contains relies on BrandHistoryData's equals matching this fresh row with the stored
        // Acme row.
        assertTrue(dao.find("u1").contains(again));
        // Deleting by brand id and inserting again is what moves Acme up: the reinserted row is
        // now the newest, so the list turns from Zed, Acme into Acme, Zed.
        dao.execSql("delete from brand_history where brandId=?", new String[]{"b1"});
        dao.insert(again);
        assertEquals(Arrays.asList("Acme", "Zed"), names(dao.find("u1")));

        zed.setBrandName("Zed Studio");
        // The row object already inserted is passed back with a new name; it keeps its second
        // place and u2's list is untouched.
        dao.update(zed);
        assertEquals(Arrays.asList("Acme", "Zed Studio"), names(dao.find("u1")));
        assertEquals(Arrays.asList("Other"), names(dao.find("u2")));
    }

    @Test
    public void brandsAreReplacedAsAWholeAndWeiboFriendsKeptPerSync() {
        BrandDaoImpl brands = new BrandDaoImpl(application);
        brands.addAll(Arrays.asList(brand("b1", "Acme"), brand("b2", "Zed")));
        brands.addAll(Arrays.asList(brand("b3", "Nova")));
        // addAll replaces the stored set rather than adding to it: after two brands and then one,
        // only Nova remains.
        List<BrandData> stored = brands.find();
        assertEquals(1, stored.size());
        assertEquals("Nova", stored.get(0).push().getName());
        brands.deleteAll();
        assertTrue(brands.find().isEmpty());

        WBFriendDaoImpl friends = new WBFriendDaoImpl(application);
        WBFriendData friend = new WBFriendData();
        friend.setUid("w1");
        friend.setName("Weibo Wu");
        friend.setIsfollow("1");
        friends.insert(friend);
        friend.setIsfollow("2");
        // The same object, now with follow flag 2, is written back; the first row read afterwards
        // carries 2.
        friends.update(friend);
        assertEquals("2", friends.find().get(0).getIsfollow());
        // execSql takes null arguments when the statement has no placeholders.
        friends.execSql("delete from wb_friend", null);
        assertTrue(friends.find().isEmpty());

        // the older helper keeps its own database
        com.beldador.nothing.module.dao.impl.AnnouncementProdDaoImpl drafts =
                new com.beldador.nothing.module.dao.impl.AnnouncementProdDaoImpl(application);
        AnnouncementData draft = new AnnouncementData();
        draft.setBrandName("Acme");
        drafts.insert(draft);
        assertEquals("Acme", drafts.find().get(0).getBrandName());
        // The two AnnouncementProdDaoImpl classes, in module.dao and module.model.dao, don't share
        // storage: a draft saved through the first isn't found by the second.
        assertTrue(new com.beldador.nothing.module.model.dao.impl.AnnouncementProdDaoImpl(application).find().isEmpty());
    }

    private static Brand brand(String id, String name) {
        Brand brand = new Brand();
        brand.setId(id);
        brand.setName(name);
        return brand;
    }
}
