/*
 * Shows the correlation dialog for a tab; unless it is cancelled, the check always ends in the
 * license error, because the private constructor always throws.
 */
package unnamed;

import com.tortaria.logmx.business.CorrelationSettings;
import com.tortaria.logmx.util.StringUtils;

public final class LicenseCheck {

	private LicenseCheck() throws EvaluationException {
		throw new EvaluationException();
	}

	public static void verifyLicense(LogTab context) {
		CorrelateDialog dialog = new CorrelateDialog(context);
		CorrelationSettings correlationSettings = dialog.showDialog();

		// user cancelled?
		if (correlationSettings == null)
			return;

		try {
			new LicenseCheck();
			throw new EvaluationException();

		} catch (EvaluationException e) {
			StringUtils.showLicenseError();
		}
	}

}
