// A small working replacement for the Decoder.BASE64Encoder class: standard Base64 (java.util.Base64).
package Decoder;

import java.util.Base64;

public class BASE64Encoder {

	public String encode(byte[] bytes) {
		return Base64.getEncoder().encodeToString(bytes);
	}
}
