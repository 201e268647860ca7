// Stand-in for the MobileFirst client's CertificateDigester, which no registry serves: turns a
// certificate into the digest that CertificatePinningManager pins.
package com.ralsalor.wlclient.certificatepinning;

import java.security.cert.Certificate;

public interface CertificateDigester {
	String getDigest(Certificate certificate);
}
