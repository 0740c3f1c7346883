/**
 * The JDK's own TLS server in the API stand-in fails under Robolectric's Conscrypt provider.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
package com.lanterio.games;

import org.robolectric.annotation.ConscryptMode;
