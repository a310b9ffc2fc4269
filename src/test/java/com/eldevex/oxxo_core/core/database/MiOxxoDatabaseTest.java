/*
 * Builds the Room database on the Robolectric application, then writes and reads through each DAO.
 * Blocking DAOs are called directly. Suspend DAOs are driven from Java with
 * BuildersKt.runBlocking, passing on the continuation the lambda receives. Each test opens its own
 * handle in open and releases it in close.
 */
package com.eldevex.oxxo_core.core.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import androidx.room.Room;
import app.dao.AddressDao;
import com.eldevex.oxxo_core.delivery.products.model.Chips;
import com.eldevex.oxxo_core.delivery.products.model.FavoriteProducts;
import com.eldevex.oxxo_core.delivery.products.model.Product;
import com.eldevex.oxxo_core.quick_payments.model.QRAlias;
import java.util.Arrays;
import java.util.List;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The hand-written MiOxxoDatabase_Impl opens the "MiOXXO" file and its six DAOs read back what they write. */
@RunWith(RobolectricTestRunner.class)
public class MiOxxoDatabaseTest {
  private MiOxxoDatabase db;

  @Before
  public void open() {
    Context context = RuntimeEnvironment.getApplication();
    // allowMainThreadQueries lets the test call DAOs on its own thread without Room rejecting the
    // call. fallbackToDestructiveMigration recreates the tables instead of failing when the schema
    // version changes.
    db = Room.databaseBuilder(context, MiOxxoDatabase.class, "MiOXXO")
        .fallbackToDestructiveMigration()
        .allowMainThreadQueries()
        .build();
  }

  @After
  public void close() {
    db.close();
  }

  @Test
  public void productsChipsFavoritesAliasesAndPaymentFlags() {
    Product product = new Product();
    product.setSku("7501");
    product.setName("Agua");
    product.setQuantity(2);
    // The quantity stored with the product is read back by sku, so getProductQuantity returns 2
    // here.
    db.productDao().insertProducts(Arrays.asList(product));
    assertEquals(2, db.productDao().getProductQuantity("7501"));
    assertEquals("Agua", db.productDao().getProductBySku("7501").getName());

    Chips chip = new Chips();
    chip.setName("bebidas");
    // insertChip returns the new row id, expected to be above zero. deleteChipByName returns the
    // number of rows removed, here the single chip.
    long chipId = db.productDao().insertChip(chip);
    assertTrue(chipId > 0);
    assertEquals(1, db.productDao().deleteChipByName("bebidas"));

    db.favoriteProductsDao().insertFavorite(new FavoriteProducts("7501"));
    assertEquals(1, db.favoriteProductsDao().getFavoritesBySku("7501").size());

    QRAlias alias = new QRAlias();
    alias.setAlias("casa");
    alias.setType(2);
    db.qrAliasDao().insertQrAlias(alias);
    assertEquals(1, db.qrAliasDao().getQrAliasesByType(2).size());

    db.changePaymentMethodDao().insertChangePaymentMethod(new ChangePaymentMethodDisallowed(1, "order-1", true));
    assertTrue(db.changePaymentMethodDao().getChangePaymentMethodByOrderId("order-1").getPaymentMethodDisallowed());

    // clearAllTables empties every table, so the lookup by order id returns null afterwards.
    db.clearAllTables();
    assertNull(db.changePaymentMethodDao().getChangePaymentMethodByOrderId("order-1"));
  }

  @Test
  public void addressesAndSenderDataThroughTheSuspendDaos() throws Exception {
    AddressDao dao = db.addressDao();
    Address address = new Address();
    address.setUid(1);
    address.setStreet("Reforma");
    address.setLat(19.4);
    address.setStoreGo(true);
    address.setJokrGoHub(true);
    // runBlocking takes a coroutine context and a lambda of scope and continuation. Handing cont
    // to the suspend DAO method lets Java wait for its result.
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.insertAddress(address, cont));
    Address read = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.getAddress(cont));
    assertEquals("Reforma", read.getStreet());
    assertEquals(19.4, read.getLat(), 0.0);
    assertTrue(read.getStoreGo());
    assertTrue(read.isJokrGoHub());

    read.setStreet("Insurgentes");
    // updateAddress returns the number of changed rows. It is one here because the uid set above
    // matches the stored row.
    int updated = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.updateAddress(read, cont));
    assertEquals(1, updated);
    List<Address> all = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.getAllAddresses(cont));
    assertEquals("Insurgentes", all.get(0).getStreet());
    // deleteAllAddresses likewise returns the rows removed: one, for the single address.
    int deleted = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> dao.deleteAllAddresses(cont));
    assertEquals(1, deleted);

    DataSenderSensitive sender = new DataSenderSensitive();
    sender.setIdQr("qr-1");
    sender.setName("Ana");
    BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.chipsDao().insertDataSender(sender, cont));
    DataSenderSensitive found = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, cont) -> db.chipsDao().getDataSenderById("qr-1", cont));
    assertEquals("Ana", found.getName());
  }
}
