// Stand-in for the MobileFirst client's CertificateDigester, which can't be had here (README): turns a
// certificate into the digest that CertificatePinningManager pins.
package com.worklight.wlclient.certificatepinning;

import java.security.cert.Certificate;

public interface CertificateDigester {
	String getDigest(Certificate certificate);
}
