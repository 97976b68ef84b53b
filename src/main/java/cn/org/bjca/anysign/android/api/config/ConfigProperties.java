package cn.org.bjca.anysign.android.api.config;

import java.util.Properties;

/**
 * XSS.config中的配置项
 */
class ConfigProperties extends Properties {
}
