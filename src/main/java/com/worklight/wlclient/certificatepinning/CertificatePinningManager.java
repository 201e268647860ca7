/*
 * Keeps the digests of pinned certificates and hands out a hostname verifier built over them. The
 * constructor gives the pinning verifier a public-key digester, the list it later rewrites and the
 * wrapped verifier. Each pinCertificate call replaces the list contents and switches reject-all
 * mode.
 */
package com.worklight.wlclient.certificatepinning;

import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public class CertificatePinningManager {
	CertificateDigester certificateDigester;
	List<String> pinnedCertificatesList;
	HostNameVerifierWithCertificatePinning certificatePinningVerifier;

	public CertificatePinningManager(X509HostnameVerifier hostNameVerifier) {
		certificateDigester = new PublicKeyCertificateDigest();
		pinnedCertificatesList = new ArrayList<String>();
		certificatePinningVerifier = new HostNameVerifierWithCertificatePinning(pinnedCertificatesList,
				certificateDigester, hostNameVerifier);
	}

	/**
	 * A null certificate turns on reject-all and empties the pins; otherwise the list holds
	 * exactly one digest, so pinning again replaces the old pin rather than adding to it.
	 */
	public void pinCertificate(Certificate certificate) {
		if (certificate == null) {
			certificatePinningVerifier.setRejectAllRequests(true);
			pinnedCertificatesList.clear();
		} else {
			certificatePinningVerifier.setRejectAllRequests(false);
			String hash = certificateDigester.getDigest(certificate);
			pinnedCertificatesList.clear();
			pinnedCertificatesList.add(hash);
		}
	}

	/**
	 * Same rules for an array: null rejects everything, otherwise the pins become one digest per
	 * element, so an empty array leaves reject-all off with no pins.
	 */
	public void pinCertificate(Certificate[] certs) {
		if (certs == null) {
			certificatePinningVerifier.setRejectAllRequests(true);
			pinnedCertificatesList.clear();
		} else {
			certificatePinningVerifier.setRejectAllRequests(false);
			pinnedCertificatesList.clear();
			for (int i = 0; i < certs.length; i++) {
				String hash = certificateDigester.getDigest(certs[i]);
				pinnedCertificatesList.add(hash);
			}
		}
	}

	public X509HostnameVerifier getHostNameVerifier() {
		return certificatePinningVerifier;
	}
}
