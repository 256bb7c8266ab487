/*
 * Renders the history screen: a white top bar with a back callback, then a body driven by the view
 * model's LiveData. While the loading flag is true only a loading layout shows. Otherwise a header
 * is shown, followed by either an empty-state layout or a lazy list built from the history
 * records. The data is requested once, from a coroutine launched when the lifecycle's ON_CREATE
 * event reaches this composable.
 */
package com.jaltabex.lxy.ai.workshop.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LifecycleEventEffect
import com.jaltabex.compose.ui.DataLoadingLayout
import com.jaltabex.compose.ui.KxTopAppBar
import com.jaltabex.compose.ui.gridItems
import com.jaltabex.lxy.ai.workshop.AiWorkShopHistoryListVM
import com.jaltabex.lxy.ai.workshop.ui.HistoryEmptyLayout
import com.jaltabex.lxy.ai.workshop.ui.HistoryHeadInfoView
import kotlinx.coroutines.launch

@Composable
internal fun HistoryList_Screen(
    vm:AiWorkShopHistoryListVM,
    backClick:()->Unit
){
    // This scope is tied to the composition, so a load still running is cancelled when the screen
    // leaves composition.
    val scope = rememberCoroutineScope()
    // The context is handed to every grid cell built below.
    val ctx = LocalContext.current
    Scaffold(
        topBar = {
            KxTopAppBar(
                modifier = Modifier.fillMaxWidth(),
                title = "历史",
                showMore = false,
                onBackClick = backClick,
                colors = TopAppBarDefaults.topAppBarColors().copy(containerColor = Color.White),
            )
        },
    ) { innerPadding ->
        Box(modifier = Modifier
            .fillMaxWidth()
            .fillMaxHeight()
            .background(Color.White)
            .padding(innerPadding), contentAlignment = Alignment.TopStart) {
            // The !! means the loading LiveData must already hold a value when this first
            // composes, otherwise a NullPointerException is thrown.
            val isLoading = vm.liveDataLoading.observeAsState().value!!
            if(isLoading){
                DataLoadingLayout(modifier = Modifier.fillMaxSize())
            }else{
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .fillMaxHeight(),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    HistoryHeadInfoView(vm)
                    val historyDataArr = vm.liveDataHistoryList.observeAsState()
                    // The header stays visible in both branches. Only the area below it switches
                    // between the 50dp-offset empty layout and the list. The list's LiveData must
                    // also be non-null here.
                    if (historyDataArr.value!!.isEmpty()){
                        Spacer(modifier = Modifier.height(50.dp))
                        HistoryEmptyLayout()
                    }else{
                        // The list state is remembered across recompositions. The effect below is
                        // keyed on the list value, which is compared by equality, so a new list
                        // equal to the old one does not restart it.
                        val listState = rememberLazyListState()
                        // Jump back to the top whenever the history list changes
                        LaunchedEffect(historyDataArr.value){
                            listState.scrollToItem(0)
                        }
                        LazyColumn(modifier = Modifier
                            .fillMaxWidth()
                            .fillMaxHeight()
                            .padding(horizontal = 7.5.dp, vertical = 0.dp),
                            state = listState
                        ){
                            // Each record adds three kinds of entries to the same lazy column: one
                            // header item, its lastUrls passed to gridItems with a column count of
                            // two, and a 5dp spacer. Two records therefore produce two headers and
                            // two spacers around their grids.
                            for (item in historyDataArr.value!!){
                                item{
                                    // Wrapping the call in with makes the HistoryItemContent
                                    // instance the receiver, so its own Content member is the one
                                    // called.
                                    with(HistoryItemContent(item)) { Content() }
                                }
                                gridItems(item.lastUrls, columnCount = 2){
                                    with(GridItemContent(item, ctx)) { Content(it) }
                                }
                                item{
                                    Spacer(modifier = Modifier.height(5.dp))
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // A newly added lifecycle observer is brought up to the owner's current state, so ON_CREATE is
    // delivered even when this composes after the owner was created. The block runs inside a
    // coroutine because it calls loadHistoryData through scope.launch.
    LifecycleEventEffect(Lifecycle.Event.ON_CREATE) {
        scope.launch {
            loadHistoryData(vm)
        }

    }
}
