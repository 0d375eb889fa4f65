package com.ld.sdk.account.entry.info;

/**
 * A message as the message listeners receive it; the fields are MessageInfo's.
 */
public class AccountMsgInfo extends MessageInfo {
}
