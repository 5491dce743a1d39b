package com.valvalio.haiyibao.util.event;

/**
 * Event telling web pages that the receiving addresses have changed; it carries no data.
 */
public class ChangeAddressEvent {
}
