package app.di2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import androidx.test.core.app.ApplicationProvider;
import com.lannenia.mioxxo.R;
import com.lannenia.mioxxo.utils.ConfigCatManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The module hands out the stand-in SDKs with the settings and resources it names. */
@RunWith(RobolectricTestRunner.class)
public class ServiceModuleTest {

  private final Application application = ApplicationProvider.getApplicationContext();
  private final ServiceModule module = new ServiceModule();

  @Test
  public void theTrackersUseTheirResourcesAndTheOneFirebaseInstance() {
    assertEquals(R.xml.global_tracker, module.provideGoogleTracker(application).getConfigResId());
    assertEquals(R.xml.remote_config_defaults, module.provideRemoteConfig().getDefaultsResId());
    assertSame(module.provideFirebaseAnalytics(), module.provideFirebaseAnalytics());
    assertNotNull(module.provideAnalyticsManager(application));
  }

  @Test
  public void flagsReadAsEnabledBeforeAProfileIsSet() {
    ConfigCatManager manager = module.provideConfigCatManager();
    assertTrue(manager.getFlagValue(ConfigCatManager.CONFIGCAT_SHOPPING_LIST));
  }
}
