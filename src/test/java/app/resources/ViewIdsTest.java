/*
 * Uses reflection to compare every static int field of ViewIds with the field of the same name in
 * R.id, failing on the first differing value.
 */
package app.resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lannenia.mioxxo.R;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import org.junit.Test;

/** Each ViewIds constant must be the number aapt gives R.id of the same name (public.xml). */
public class ViewIdsTest {

  @Test
  public void everyViewIdEqualsTheRIdOfTheSameName() throws Exception {
    int count = 0;
    for (Field field : ViewIds.class.getDeclaredFields()) {
      if (!Modifier.isStatic(field.getModifiers()) || field.getType() != int.class) {
        continue;
      }
      // getField throws NoSuchFieldException when R.id lacks the name, so a missing id fails the
      // test here.
      Field rField = R.id.class.getField(field.getName());
      assertNotNull(field.getName(), rField);
      assertEquals(field.getName(), field.getInt(null), rField.getInt(null));
      count++;
    }
    assertTrue("no ViewIds constants found", count > 0);
  }
}
