/*
 * Edits a sports snapshot by copying it, matching events by id in both the top-level list and
 * every context.
 */
package com.renlevel.viewModels

import com.renlevel.data.sports.SportsEvent
import com.renlevel.data.sports.SportsSnapshot

/**
 * Drops events with this id from both levels; an unknown id leaves the snapshot's contents
 * unchanged.
 */
fun SportsSnapshot.removeEventById(id: String): SportsSnapshot =

    copy(

        events = events.filterNot { it.id == id },

        contexts = contexts.map { context ->

            context.copy(events = context.events.filterNot { it.id == id })

        }

    )



/**
 * Swaps in the given event wherever the id matches, keeping order; nothing is added when no event
 * matches.
 */
fun SportsSnapshot.replaceEvent(event: SportsEvent): SportsSnapshot =

    copy(

        events = events.map { if (it.id == event.id) event else it },

        contexts = contexts.map { context ->

            context.copy(

                events = context.events.map { if (it.id == event.id) event else it }

            )

        }

    )
