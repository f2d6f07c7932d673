package app.coloring.page;

public class SettingsRecord {
	public boolean hasValues = false;
	public boolean enabled = false;
	public int setting50 = 0;
	public int setting51 = 0xffff0000;
	public int setting52 = 0;
	public int setting53 = 0;
	public int setting54 = 0;
	public int setting56 = 0;
	public int setting57 = 0;
	public int setting58 = 0;
	public int setting59 = 0;
	public int setting60 = 0;
	public int setting63 = 0;
	public int setting65 = 0;
	
	/**
	 * Produces "key:value," pairs with a trailing comma. deserialize accepts this because split
	 * drops trailing empty strings.
	 */
	public String serialize() {
		String code = "";
		code += "50:" + setting50 + ",";
		code += "51:" + setting51 + ",";
		code += "52:" + setting52 + ",";
		code += "53:" + setting53 + ",";
		code += "54:" + setting54 + ",";
		code += "56:" + setting56 + ",";
		code += "57:" + setting57 + ",";
		code += "58:" + setting58 + ",";
		code += "59:" + setting59 + ",";
		code += "60:" + setting60 + ",";
		code += "63:" + setting63 + ",";
		code += "65:" + setting65 + ",";
		return code;
	}
	
	/**
	 * Null or empty input leaves every default in place and hasValues false. Unknown keys and
	 * pairs without exactly one colon are ignored. A non-numeric key or value throws
	 * NumberFormatException. hasValues becomes true only when a known key is read.
	 */
	public void deserialize(String code) {
		if (code == null || code.equals("")) {
			return;
		} else {
			String [] parts = code.split(",");
			for (int i = 0; i < parts.length; i++) {
				String [] keyAndValue = parts[i].split(":");
				if (keyAndValue.length == 2) {
					int key = Integer.parseInt(keyAndValue[0]);
					if (key == 50) {
						setting50 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 51) {
						setting51 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 52) {
						setting52 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 53) {
						setting53 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 54) {
						setting54 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 56) {
						setting56 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 57) {
						setting57 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 58) {
						setting58 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 59) {
						setting59 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 60) {
						setting60 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 63) {
						setting63 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					} else if (key == 65) {
						setting65 = Integer.parseInt(keyAndValue[1]);
						hasValues = true;
					}					
				}
			}
		}
	}
}
