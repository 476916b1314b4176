package com.zallador.talsec.security;

// an updater of the malware lists from a server; none is handed in
public interface RemoteBlacklistUpdater {
}
