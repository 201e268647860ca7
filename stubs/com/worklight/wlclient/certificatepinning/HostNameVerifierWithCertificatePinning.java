// Stand-in for the MobileFirst client's HostNameVerifierWithCertificatePinning, which can't
// be had here (README): a host is accepted when the wrapped verifier accepts it and, once certificates are pinned,
// the server's certificate digest is one of the pinned ones; with rejectAllRequests every host fails.
package com.worklight.wlclient.certificatepinning;

import java.io.IOException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.List;

import javax.net.ssl.SSLException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;

import org.apache.http.conn.ssl.X509HostnameVerifier;

public class HostNameVerifierWithCertificatePinning implements X509HostnameVerifier {
	private final List<String> pinnedCertificates;
	private final CertificateDigester digester;
	private final X509HostnameVerifier hostNameVerifier;
	private volatile boolean rejectAllRequests;

	public HostNameVerifierWithCertificatePinning(List<String> pinnedCertificates, CertificateDigester digester,
			X509HostnameVerifier hostNameVerifier) {
		this.pinnedCertificates = pinnedCertificates;
		this.digester = digester;
		this.hostNameVerifier = hostNameVerifier;
	}

	public void setRejectAllRequests(boolean rejectAllRequests) {
		this.rejectAllRequests = rejectAllRequests;
	}

	@Override
	public boolean verify(String host, SSLSession session) {
		try {
			Certificate[] certificates = session.getPeerCertificates();
			if (certificates.length == 0 || !(certificates[0] instanceof X509Certificate)) {
				return false;
			}
			verify(host, (X509Certificate) certificates[0]);
			return true;
		} catch (SSLException e) {
			return false;
		}
	}

	@Override
	public void verify(String host, SSLSocket socket) throws IOException {
		Certificate[] certificates = socket.getSession().getPeerCertificates();
		if (certificates.length == 0 || !(certificates[0] instanceof X509Certificate)) {
			throw new SSLPeerUnverifiedException("No server certificate for " + host);
		}
		verify(host, (X509Certificate) certificates[0]);
	}

	@Override
	public void verify(String host, X509Certificate certificate) throws SSLException {
		checkPinned(certificate);
		hostNameVerifier.verify(host, certificate);
	}

	@Override
	public void verify(String host, String[] cns, String[] subjectAlts) throws SSLException {
		if (rejectAllRequests) {
			throw new SSLException("Certificate pinning rejects all requests");
		}
		hostNameVerifier.verify(host, cns, subjectAlts);
	}

	private void checkPinned(Certificate certificate) throws SSLException {
		if (rejectAllRequests) {
			throw new SSLException("Certificate pinning rejects all requests");
		}
		if (!pinnedCertificates.isEmpty() && !pinnedCertificates.contains(digester.getDigest(certificate))) {
			throw new SSLException("Server certificate is not pinned");
		}
	}
}
