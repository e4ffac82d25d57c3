package com.galsano.tvremote.data;

/**
 * One cross-promotion entry, held by NotiModel and the lists in Common. Nothing reads a member.
 */
public class AdModel {
}
