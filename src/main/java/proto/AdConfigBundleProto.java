package proto;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.WireFormat;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Messages of the ad configuration bundle the server pushes (read by ConfigStore). The original
 * generated classes are not in the project; these read the protobuf wire format by hand. The field
 * numbers are not known from the project and were chosen here:
 * ConfigBundle { repeated ConfigEntry config_entries = 1; map<string,string> hit_feature = 2; }
 * ConfigEntry { string feature_id = 1; string config = 2; }
 * Unknown fields are skipped.
 */
public final class AdConfigBundleProto {
    private AdConfigBundleProto() {
    }

    public static final class ConfigBundle {
        private final List<ConfigEntry> configEntries;
        private final Map<String, String> hitFeatureMap;

        private ConfigBundle(List<ConfigEntry> configEntries, Map<String, String> hitFeatureMap) {
            this.configEntries = Collections.unmodifiableList(configEntries);
            this.hitFeatureMap = Collections.unmodifiableMap(hitFeatureMap);
        }

        public List<ConfigEntry> getConfigEntries() {
            return configEntries;
        }

        public Map<String, String> getHitFeatureMap() {
            return hitFeatureMap;
        }

        public static ConfigBundle parseFrom(byte[] data) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            List<ConfigEntry> entries = new ArrayList<>();
            Map<String, String> hitFeature = new HashMap<>();
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                switch (WireFormat.getTagFieldNumber(tag)) {
                    case 1:
                        entries.add(ConfigEntry.parseFrom(in.readByteArray()));
                        break;
                    case 2:
                        readMapEntry(in.readByteArray(), hitFeature);
                        break;
                    default:
                        if (!in.skipField(tag)) {
                            return new ConfigBundle(entries, hitFeature);
                        }
                        break;
                }
            }
            return new ConfigBundle(entries, hitFeature);
        }

        /** A map entry is a message with key = 1 and value = 2. */
        private static void readMapEntry(byte[] data, Map<String, String> into) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            String key = "";
            String value = "";
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                int field = WireFormat.getTagFieldNumber(tag);
                if (field == 1) {
                    key = in.readStringRequireUtf8();
                } else if (field == 2) {
                    value = in.readStringRequireUtf8();
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            into.put(key, value);
        }
    }

    public static final class ConfigEntry {
        private final String featureId;
        private final String config;

        private ConfigEntry(String featureId, String config) {
            this.featureId = featureId;
            this.config = config;
        }

        public String getFeatureId() {
            return featureId;
        }

        public String getConfig() {
            return config;
        }

        public static ConfigEntry parseFrom(byte[] data) throws IOException {
            CodedInputStream in = CodedInputStream.newInstance(data);
            String featureId = "";
            String config = "";
            while (true) {
                int tag = in.readTag();
                if (tag == 0) {
                    break;
                }
                int field = WireFormat.getTagFieldNumber(tag);
                if (field == 1) {
                    featureId = in.readStringRequireUtf8();
                } else if (field == 2) {
                    config = in.readStringRequireUtf8();
                } else if (!in.skipField(tag)) {
                    break;
                }
            }
            return new ConfigEntry(featureId, config);
        }
    }
}
