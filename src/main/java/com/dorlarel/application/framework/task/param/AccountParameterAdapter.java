/*
 * Getter-only source of the account, device and captcha values a request needs; an implementation
 * decides where each comes from, and nothing here sets or checks them.
 */
package com.dorlarel.application.framework.task.param;

import dorlarel.data.api.entities.entity.DeviceEntity;

/**
 * The account values LoginTask, SignUpTask and ResetPasswordTask put into their requests.
 */
public interface AccountParameterAdapter {

    String getCountryCode();

    String getMobileNumber();

    String getOrigin();

    String getPassword();

    String getUnionId();

    DeviceEntity getDevice();

    String getCaptchaCode();
}
