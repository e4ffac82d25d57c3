package com.galsano.tvremote.exit.services;

/**
 * Stand-in for the second cross-promotion ad service: it stops itself as soon as it is started,
 * as SettingService does.
 */
public class UserRequestService1 extends SettingService {
}
