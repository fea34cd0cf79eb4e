/*
 * Downloads text from a URL on a background thread and parses it as a JSON array into result. load
 * starts the task, either asynchronously or blocking the caller on lock until doInBackground has
 * stored the result and called notifyAll. onPostExecute then calls the LoadListener, if one is
 * set. The static helpers choose a localized string from a JSON object by trying keys built from
 * the SIM or network country and the default locale.
 */
package app.media;

import android.content.Context;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class RemoteJsonTask extends AsyncTask<URL, Void, String> {

	/**
	 * Stays null until doInBackground runs, and is set to null again when the text cannot be
	 * parsed.
	 */
	public JSONArray result;
	public LoadListener listener;
	/**
	 * Shared only between load's wait and doInBackground's notifyAll.
	 */
	public final Object lock;

	public RemoteJsonTask() {
		super();
		result = null;
		listener = null;
		lock = new Object();
	}
	
	public interface LoadListener {
		public void onLoad();
	}

	/**
	 * Devuelve el país actual
	 */
	public static String getCountryCode(Context ctx) {
		// Prefers the SIM country and falls back to the network country, except on CDMA phones,
		// where null is returned; "es" becomes "sp", and any exception also gives null.
		String code = null;
		try {
			TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
			String simCode = tm.getSimCountryIso();
			if (null != simCode && 2 == simCode.length()) {
				code = simCode.toLowerCase(Locale.US);
				if (code.equals("es"))
					return "sp";
				return code;
			} else {
				if (tm.getPhoneType() == TelephonyManager.PHONE_TYPE_CDMA)
					// Evitar dispositivos CDMA
					return code;
				String networkCode = tm.getNetworkCountryIso();
				if (null != networkCode && 2 == networkCode.length()) {
					code = networkCode.toLowerCase(Locale.US);
					if (code.equals("es"))
						return "sp";
					return code;
				}
			}
		} catch (Exception e) {
		}
		return code;
	}

	/**
	 * Tries keys from the most to the least specific; with locale en_US it tries "en_US", then
	 * "en", then "default", and gives "" when none is present.
	 */
	public static String getLocalizedString(JSONObject json) {
		String txt;
		try {
			txt = json.getString(Locale.getDefault().toString());
		} catch (Exception ex) {
			try {
				txt = json.getString(Locale.getDefault().getLanguage());
			} catch (Exception ex1) {
				try {
					txt = json.getString("default");
				} catch (Exception ex2) {
					txt = "";
				}
			}
		}
		return txt;
	}

	public static String getLocalizedStringForCountry(JSONObject json,
			Context ctx) {
		// With country "fr" and locale fr_FR it tries "fr_fr_FR", then "fr_fr", then "fr", then
		// the locale-only chain; a null country makes the keys begin with "null".
		String cty = getCountryCode(ctx), txt;
		try {
			txt = json.getString(cty + "_" + Locale.getDefault().toString());
		} catch (Exception ex) {
			try {
				txt = json.getString(cty + "_"
						+ Locale.getDefault().getLanguage());
			} catch (Exception ex1) {
				try {
					txt = json.getString(cty);
				} catch (Exception ex2) {
					try {
						txt = getLocalizedString(json);
					} catch (Exception ex3) {
						try {
							txt = json.getString("default");
						} catch (Exception ex4) {
							txt = "";
						}
					}
				}
			}
		}
		return txt;
	}

	/**
	 * Descarga el archivo y lo convierte en un array JSON
	 */
	@Override
	public String doInBackground(URL... params) {
		String txt = downloadText(params[0]);
		try {
			// A null download or text that is not a JSON array throws here, and result is left
			// null.
			setResult(new JSONArray(txt));
		} catch (Exception ex) {
			ex.printStackTrace();
			setResult(null);
		}
		try {
			synchronized (getLock()) {
				// Wakes a caller blocked in load with synchronize true.
				getLock().notifyAll();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return txt;
	}

	public JSONArray getResult() {
		return result;
	}

	public final LoadListener getListener() {
		return listener;
	}

	public final Object getLock() {
		return lock;
	}

	/**
	 * An AsyncTask can be executed only once, so each load needs a new RemoteJsonTask.
	 */
	public void load(URL url, LoadListener onLoadListener, boolean synchronize) {
		setListener(onLoadListener);
		if (synchronize)
			try {
				// Blocks the calling thread until doInBackground notifies; onLoad still arrives
				// later through onPostExecute. The task starts under the lock, so its notify
				// cannot come before the wait.
				synchronized (getLock()) {
					this.execute(url);
					getLock().wait();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		else
			this.execute(url);
	}

	@Override
	public void onPostExecute(String result) {
		super.onPostExecute(result);
		// onPostExecute runs on the main thread, so onLoad is called there.
		if (null != getListener())
			getListener().onLoad();
	}

	public final String downloadText(URL url) {
		String str = null;
		// Bytes are decoded with the platform default charset. The reader is closed on failure too.
		try (BufferedReader buffer = new BufferedReader(
					new InputStreamReader(url.openStream()))) {
			StringBuilder builder = new StringBuilder();
			String line = null;
			// Lines are concatenated with their line breaks removed.
			while ((line = buffer.readLine()) != null)
				builder.append(line);
			str = builder.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
			str = null;
		}
		return str;
	}

	public final synchronized void setResult(JSONArray result) {
		this.result = result;
	}

	/**
	 * Returns this so that calls can be chained.
	 */
	public final RemoteJsonTask setListener(LoadListener listener) {
		this.listener = listener;
		return this;
	}

}
