/*
 * Checks EventLog's output under the EventService tag with logging on and off. It also checks that
 * AesDecryptor recovers text encrypted with its own key and gives an empty string for a different
 * key, and that HomeActivity still starts, with empty settings.
 */
package com.dorsara.mp3musicplayer.free;

import static org.junit.Assert.*;

import com.dorsara.mp3musicplayer.free.Activities.HomeActivity;

import app.media.AesDecryptor;
import event.log.EventLog;

import java.util.Base64;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** EventLog's gate and format; AesDecryptor with its own key, a wrong key, and HomeActivity's start. */
@RunWith(RobolectricTestRunner.class)
public class LogAndDecryptorTest {

  @Test public void eventLogWritesOnlyWhenEnabledExceptExceptions() {
    EventLog.setEnabled(false);
    EventLog.log("blog", "off");
    // A null exception while disabled writes nothing.
    EventLog.logException(null);
    assertTrue(ShadowLog.getLogsForTag("EventService").isEmpty());
    EventLog.setEnabled(true);
    EventLog.log("blog", "play");
    EventLog.logWithDetail("blog", "seek", "12");
    EventLog.setEnabled(false);
    RuntimeException boom = new RuntimeException("x");
    // Exceptions are written even while logging is off, carrying the same throwable object.
    EventLog.logException(boom);
    List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("EventService");
    assertEquals(3, logs.size());
    // The format is the first argument followed by the message in brackets; a detail follows after
    // a colon.
    assertEquals("blog [play]", logs.get(0).msg);
    assertEquals("blog [seek]: 12", logs.get(1).msg);
    assertSame(boom, logs.get(2).throwable);
  }

  @Test public void decryptsWithItsKeyAndGivesNothingWithAnother() throws Exception {
    // Plain "AES" takes the provider's default mode and padding; the ciphertext is passed on as
    // Base64 text.
    Cipher aes = Cipher.getInstance("AES");
    aes.init(Cipher.ENCRYPT_MODE, new SecretKeySpec("0123456789abcdef".getBytes(), "AES"));
    String secret = Base64.getEncoder().encodeToString(aes.doFinal("http://127.0.0.1/cfg.json".getBytes("UTF-8")));
    assertEquals("http://127.0.0.1/cfg.json", new AesDecryptor("0123456789abcdef").decryptToString(secret));
    // The wrong key gives an empty string rather than an exception.
    assertEquals("", new AesDecryptor("fedcba9876543210").decryptToString(secret));

    // HomeActivity's own address does not decrypt with its placeholder key: the empty settings apply.
    HomeActivity home = TestSupport.launch();
    // The address does not decrypt with the activity's key, so the config is empty and the ad
    // manager is still created.
    assertEquals(0, home.config.length());
    assertNotNull(home.adManager);
  }
}
