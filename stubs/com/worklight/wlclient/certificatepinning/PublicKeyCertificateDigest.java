// Stand-in for the MobileFirst client's PublicKeyCertificateDigest, which can't be had here (README): the
// digest of a certificate is the SHA-256 of its encoded public key, in hex.
package com.worklight.wlclient.certificatepinning;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;

public class PublicKeyCertificateDigest implements CertificateDigester {
	@Override
	public String getDigest(Certificate certificate) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getPublicKey().getEncoded());
			StringBuilder hex = new StringBuilder();
			for (byte b : digest) {
				hex.append(String.format("%02x", b));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
