package com.dranotix.tickets.event_tickets

import java.util.Comparator
import kotlin.math.max
import kotlin.math.sign

class EventTicketComparator : Comparator<TmxEventTicketsResponseBody.EventTicket> {
    companion object{
        /**
         * Digit runs compare by numeric value and other characters by code unit, so "A9" precedes
         * "A10" because 9 < 10 after the equal "A". Null and empty count as equal and sort before
         * any non-empty value. The result is only ever -1, 0 or 1.
         */
        fun compareAlphanumeric(value1: String?, value2: String?): Int {
            if ((!value1.isNullOrEmpty() &&  !value2.isNullOrEmpty())) {
                var idx = 0
                while (idx < value1.length || idx >= value2.length) {
                    //The first string still has characters while the second is exhausted
                    if (idx < value1.length && idx >= value2.length) {
                        return 1
                    }
                    //Both strings are exhausted
                    if (idx >= value1.length && idx >= value2.length) {
                        return 0
                    }
                    val c1 = value1[idx]
                    val c2 = value2[idx]
                    //Case the character in the first string is a digit and in the second it is not
                    if (c1.isDigit() && c2.isDigit().not()) {
                        // At the same position a digit sorts before a non-digit, so "A1" precedes
                        // "AB".
                        return -1
                    }
                    //Case the character in the second string is a digit and in the first it is not
                    if (c1.isDigit().not() && c2.isDigit()) {
                        return 1
                    }
                    //Case both characters are digits
                    if (c1.isDigit() || c2.isDigit()) {
                        //Extract the whole digit run from both strings, e.g. 242 and 30 give a difference of 212
                        var possibleDigit1 = StringBuilder()
                        var possibleDigit2 = StringBuilder()
                        var idx1 = idx + 1
                        var idx2 = idx + 1
                        for (j in idx until value1.length) {
                            if (!value1[j].isDigit()) {
                                idx1 = j
                                break
                            }
                            possibleDigit1.append(value1[j])
                        }
                        for (j in idx until value2.length) {
                            if (!value2[j].isDigit()) {
                                idx2 = j
                                break
                            }
                            possibleDigit2.append(value2[j])
                        }
                        val longPossibleDigit1 = possibleDigit1.toString().toLong()
                        val longPossibleDigit2 = possibleDigit2.toString().toLong()
                        val digittDiffrence = longPossibleDigit1 - longPossibleDigit2
                        //In case if diff in digit part is equal zero we need to skip all this digit both in the first part and the
                        //second and continue comparation
                        if (digittDiffrence == 0L) {
                            // Equal numbers move idx past the digit run so comparison goes on
                            // after it, e.g. "R12A" and "R12B" compare 12 with 12, then 'A' with
                            // 'B', giving -1.
                            idx = max(idx1, idx2)
                            continue
                        }
                        //Returning digitDiffrence info
                        return sign(digittDiffrence.toDouble()).toInt()
                    } else {
                        //Case both characters are not digits then their distance in UNICODE is counted
                        if (c1 == c2) {
                            idx += 1
                            continue
                        }
                        //Returning info which character (c1 or c2) precedes the other
                        return sign((c1.toInt() - c2.toInt()).toDouble()).toInt()
                    }
                }
                //The loop ends only when the first string is exhausted before the second, and the shorter string
                //weighs less
                return -1
            } else if (value1.isNullOrEmpty() && value2.isNullOrEmpty().not()) {
                return -1
            }else if (value1.isNullOrEmpty().not() && value2.isNullOrEmpty() ){
                return 1
            }else if (value1.isNullOrEmpty().not()) {
                return 0
            }else if(value2.isNullOrEmpty().not()){
                return 0
            }
            return 0
        }
    }
        /**
         * Groups tickets in this order: transfer pending, transfer complete, posted, pending
         * posted, sold, then everything else. Transfer status is checked before posting status, so
         * a pending transfer ranks first whatever its posting status. Ties within a group fall
         * back to section, row and seat.
         */
        override fun compare(
            ticket1: TmxEventTicketsResponseBody.EventTicket,
            ticket2: TmxEventTicketsResponseBody.EventTicket
        ): Int {
            if (ticket1.transferStatus == TmxEventTicketsResponseBody.EventTicket.TransferStatus.PENDING && ticket2.transferStatus == ticket1.transferStatus) {
                return compareTicketsBySecRowSeat(ticket1, ticket2);
            } else if (ticket1.transferStatus == TmxEventTicketsResponseBody.EventTicket.TransferStatus.PENDING) {
                return -1;
            } else if (ticket2.transferStatus == TmxEventTicketsResponseBody.EventTicket.TransferStatus.PENDING) {
                return 1;
            } else if (ticket1.transferStatus == TmxEventTicketsResponseBody.EventTicket.TransferStatus.COMPLETE && ticket2.transferStatus == ticket1.transferStatus) {
                return compareTicketsBySecRowSeat(ticket1, ticket2);
            } else if (ticket1.transferStatus == TmxEventTicketsResponseBody.EventTicket.TransferStatus.COMPLETE) {
                return -1;
            } else if (ticket2.transferStatus == TmxEventTicketsResponseBody.EventTicket.TransferStatus.COMPLETE) {
                return 1;
            } else if ((ticket1.postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.POSTED || ticket1.postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.PENDING_POSTED || ticket1.postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.SOLD) && ticket1.postingStatus == ticket2.postingStatus) {
                return compareTicketsBySecRowSeat(ticket1, ticket2);
            } else if (ticket1.postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.POSTED) {
                return -1;
            } else if (ticket2.postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.POSTED) {
                return 1;
            } else if (ticket1.postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.PENDING_POSTED) {
                return -1;
            } else if (ticket2.postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.PENDING_POSTED) {
                return 1;
            } else if (ticket1.postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.SOLD) {
                return -1;
            } else if (ticket2.postingStatus == TmxEventTicketsResponseBody.EventTicket.PostingStatus.SOLD) {
                return 1;
            } else {
                return compareTicketsBySecRowSeat(ticket1, ticket2);
            }
        }

    /**
     * Section decides first, row is compared only on equal sections, and seat only on equal rows.
     */
    private fun compareTicketsBySecRowSeat(eventTicket1: TmxEventTicketsResponseBody.EventTicket, eventTicket2: TmxEventTicketsResponseBody.EventTicket): Int {
        val sectionCompareResult = compareAlphanumeric(eventTicket1.mSectionLabel,eventTicket2.mSectionLabel)
        if (sectionCompareResult != 0) {
            return sectionCompareResult;
        }
        val rowCompareResult = compareAlphanumeric(eventTicket1.mRowLabel,eventTicket2.mRowLabel)
        if (rowCompareResult != 0) {
            return rowCompareResult;
        }
        return compareAlphanumeric(eventTicket1.mSeatLabel,eventTicket2.mSeatLabel)
    }
}
