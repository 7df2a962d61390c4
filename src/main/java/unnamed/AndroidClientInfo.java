/*
 * Immutable value holding twelve device and build attributes of an Android client. Equality,
 * hashing and the string form all use every field, in declaration order. Construction only stores
 * the arguments.
 */
package unnamed;

public final class AndroidClientInfo extends ClientInfo {
    /**
     * Boxed Integer, so it is compared with equals rather than by reference.
     */
    public final Integer sdkVersion;
    public final String model;
    public final String hardware;
    public final String device;
    public final String product;
    public final String osBuild;
    public final String manufacturer;
    public final String fingerprint;
    public final String locale;
    public final String country;
    public final String mccMnc;
    public final String applicationBuild;

    public AndroidClientInfo(Integer sdkVersion, String model, String hardware, String device, String product, String osBuild, String manufacturer, String fingerprint, String locale, String country, String mccMnc, String applicationBuild) {
        this.sdkVersion = sdkVersion;
        this.model = model;
        this.hardware = hardware;
        this.device = device;
        this.product = product;
        this.osBuild = osBuild;
        this.manufacturer = manufacturer;
        this.fingerprint = fingerprint;
        this.locale = locale;
        this.country = country;
        this.mccMnc = mccMnc;
        this.applicationBuild = applicationBuild;
    }

    @Override
    public final boolean equals(Object obj) {
        // Identity shortcut: an object always equals itself without reading any field.
        if (obj == this) {
            return true;
        }
        // Accepts any ClientInfo and reads the other side's fields through an AndroidClientInfo
        // cast. Fields are compared with equals in declaration order, and the first mismatch falls
        // through to false.
        if (obj instanceof ClientInfo) {
            ClientInfo info = (ClientInfo) obj;
            Integer otherSdkVersion = ((AndroidClientInfo) info).sdkVersion;
            // Compared by value, so two separately boxed 30s still match.
            if (this.sdkVersion.equals(otherSdkVersion)) {
                String otherModel = ((AndroidClientInfo) info).model;
                if (this.model.equals(otherModel)) {
                    String otherHardware = ((AndroidClientInfo) info).hardware;
                    if (this.hardware.equals(otherHardware)) {
                        String otherDevice = ((AndroidClientInfo) info).device;
                        if (this.device.equals(otherDevice)) {
                            String otherProduct = ((AndroidClientInfo) info).product;
                            if (this.product.equals(otherProduct)) {
                                String otherOsBuild = ((AndroidClientInfo) info).osBuild;
                                if (this.osBuild.equals(otherOsBuild)) {
                                    String otherManufacturer = ((AndroidClientInfo) info).manufacturer;
                                    if (this.manufacturer.equals(otherManufacturer)) {
                                        String otherFingerprint = ((AndroidClientInfo) info).fingerprint;
                                        if (this.fingerprint.equals(otherFingerprint)) {
                                            String otherLocale = ((AndroidClientInfo) info).locale;
                                            if (this.locale.equals(otherLocale)) {
                                                String otherCountry = ((AndroidClientInfo) info).country;
                                                if (this.country.equals(otherCountry)) {
                                                    String otherMccMnc = ((AndroidClientInfo) info).mccMnc;
                                                    if (this.mccMnc.equals(otherMccMnc)) {
                                                        String otherApplicationBuild = ((AndroidClientInfo) info).applicationBuild;
                                                        if (this.applicationBuild.equals(otherApplicationBuild)) {
                                                            // Reached only when all twelve fields matched.
                                                            return true;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Chains the fields in the same order as equals. It starts from sdkVersion's hash XOR
        // 1000003, then for each following field multiplies by 1000003 and XORs in that field's
        // hash. Products wrap silently in int arithmetic. Example: if sdkVersion's hash is 0, the
        // first step gives 1000003, and 1000003 * 1000003 wraps to -721379959 before model's hash
        // is XORed in. Equal objects hash alike because both methods read the same fields.
        return ((((((((((((((((((((((this.sdkVersion.hashCode() ^ 1000003) * 1000003) ^ this.model.hashCode()) * 1000003) ^ this.hardware.hashCode()) * 1000003) ^ this.device.hashCode()) * 1000003) ^ this.product.hashCode()) * 1000003) ^ this.osBuild.hashCode()) * 1000003) ^ this.manufacturer.hashCode()) * 1000003) ^ this.fingerprint.hashCode()) * 1000003) ^ this.locale.hashCode()) * 1000003) ^ this.country.hashCode()) * 1000003) ^ this.mccMnc.hashCode()) * 1000003) ^ this.applicationBuild.hashCode();
    }

    @Override
    public final String toString() {
        // Concatenation goes through String.valueOf, so a null field prints as null.
        return "AndroidClientInfo{sdkVersion=" + this.sdkVersion + ", model=" + this.model + ", hardware=" + this.hardware + ", device=" + this.device + ", product=" + this.product + ", osBuild=" + this.osBuild + ", manufacturer=" + this.manufacturer + ", fingerprint=" + this.fingerprint + ", locale=" + this.locale + ", country=" + this.country + ", mccMnc=" + this.mccMnc + ", applicationBuild=" + this.applicationBuild + "}";
    }
}
