/*
 * Holds drawing tool settings and turns them into, and back from, a comma-separated list of
 * numeric key:value pairs. serialize writes every field under a fixed key, while deserialize sets
 * only the fields whose keys it finds and leaves the rest at their current values.
 */
package app.coloring.page;

public class SettingsRecord {
	/**
	 * Set by deserialize once any known key is parsed; serialize does not write it.
	 */
	public boolean hasValues = false;
	public boolean enabled = false;
	public int toolIndex = 0;
	/**
	 * Opaque red as an ARGB int.
	 */
	public int brushColor = 0xffff0000;
	public int brushMenuIndex = 0;
	public int penSize = 0;
	public int penOpacity = 0;
	public int airBrushSize = 0;
	public int airBrushOpacity = 0;
	public int waterMenuIndex = 0;
	public int waterSize = 0;
	public int waterOpacity = 0;
	public int fillMode = 0;
	public int selectMode = 0;
	
	/**
	 * Every pair ends with a comma, including the last, and split drops the trailing empty piece.
	 * Colors with the top bit set print as negative numbers, e.g. the default prints -65536, which
	 * parseInt reads back.
	 */
	public String serialize() {
		String code = "";
		code += "50:" + toolIndex + ",";
		code += "51:" + brushColor + ",";
		code += "52:" + brushMenuIndex + ",";
		code += "53:" + penSize + ",";
		code += "54:" + penOpacity + ",";
		code += "56:" + airBrushSize + ",";
		code += "57:" + airBrushOpacity + ",";
		code += "58:" + waterMenuIndex + ",";
		code += "59:" + waterSize + ",";
		code += "60:" + waterOpacity + ",";
		code += "63:" + fillMode + ",";
		code += "65:" + selectMode + ",";
		return code;
	}
	
	public void deserialize(String code) {
		if (code == null || code.equals("")) {
			return;
		} else {
			String [] parts = code.split(",");
			for (int i = 0; i < parts.length; i++) {
				String [] keyAndValue = parts[i].split(":");
				// Pieces without exactly one colon are ignored, and so are unknown keys, but a
				// non-numeric key or value throws NumberFormatException.
				if (keyAndValue.length == 2) {
					int key = Integer.parseInt(keyAndValue[0]);
					if (key == 50) {
						toolIndex = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 51) {
						brushColor = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 52) {
						brushMenuIndex = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 53) {
						penSize = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 54) {
						penOpacity = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 56) {
						airBrushSize = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 57) {
						airBrushOpacity = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 58) {
						waterMenuIndex = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 59) {
						waterSize = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 60) {
						waterOpacity = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 63) {
						fillMode = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 65) {
						selectMode = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					}					
				}
			}
		}
	}
}
