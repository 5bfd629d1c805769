package dorlarel.data.api.entities.base;

/**
 * Marker interface implemented by all enumerations of yujian.
 *
 */

public interface YujianEnumeration {}
