package com.welvera.chat.service;

import org.jivesoftware.smack.packet.DefaultExtensionElement;

/**
 * The "mx" element every chat stanza carries: named text values such as "id" (the message code),
 * "v" ("request" for a message or a destroy request, "received" for a delivery receipt, "read"
 * for a read receipt), the subtype and "shopid". Received stanzas come back from Smack as a
 * DefaultExtensionElement with the same element name and namespace, read with getValue.
 */
public class MochatExtension extends DefaultExtensionElement {

	/** Namespace of the element, also used to find it in a received stanza. */
	public static final String NAMESPACE = "urn:welvera:mx";

	/**
	 * Key of the subtype: the body type of a message ("1" text, "3" voice ...) or "destroy" on a
	 * destroy request and its receipt.
	 */
	public static final String subtype = "ty";

	/**
	 * The element name is the caller's, but the namespace is always NAMESPACE, so an element built
	 * here is found again by that namespace in a received stanza.
	 */
	public MochatExtension(String elementName) {
		super(elementName, NAMESPACE);
	}
}
