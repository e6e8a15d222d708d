package encode;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the vendor's RC4 class: the work is done by javax.crypto's ARCFOUR.
 */
public class RC4 {
	private byte[] key;

	public void setKey(byte[] key) {
		this.key = key;
	}

	public byte[] encrypt(byte[] content) throws Exception {
		Cipher cipher = Cipher.getInstance("ARCFOUR");
		cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "ARCFOUR"));
		return cipher.doFinal(content);
	}
}
