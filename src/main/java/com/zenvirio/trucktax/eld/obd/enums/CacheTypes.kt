package com.zenvirio.trucktax.eld.obd.enums

/**
 * Kinds of record the ELD caches while no phone is connected; the name is the first field of a
 * cached record.
 */
enum class CacheTypes {
    Poweron,
    Poweroff,
    Motionstart,
    Motionstop,
    Periodic,
    Engineon,
    Engineon2,
    Engineoff,
    Engineoff2,
    Unknown
}
