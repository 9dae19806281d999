package com.teldetro.game.sdk;

import java.util.Properties;

/**
 * The developer's SDK settings, read from the asset nof_developer_config.properties. A missing int
 * key gives 0 and a missing boolean false; a value that is not a number throws.
 */
public class NofSDKParams {
    private final Properties props;

    public NofSDKParams(Properties props) {
        this.props = props;
    }

    public int getInt(String key) {
        String value = props.getProperty(key);
        return value == null ? 0 : Integer.parseInt(value.trim());
    }

    public String getString(String key) {
        return props.getProperty(key);
    }

    public boolean getBoolean(String key) {
        return Boolean.parseBoolean(props.getProperty(key));
    }
}
